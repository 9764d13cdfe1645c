// Stand-in for the settings UI library: a toggle button that reports user toggles to a ToggleChangeListener.
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class IosLikeToggleButton extends ToggleButton {
	private ToggleChangeListener listener;

	public IosLikeToggleButton(Context context) {
		super(context);
	}

	public IosLikeToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(ToggleChangeListener l) {
		listener = l;
	}

	// toggle() runs on clicks only, so setChecked from code does not call the listener.
	@Override
	public void toggle() {
		super.toggle();
		if (listener != null) {
			listener.onToggleChanged(this, isChecked());
		}
	}
}
