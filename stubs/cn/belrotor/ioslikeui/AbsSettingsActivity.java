// Stand-in for the settings UI library: a settings screen whose content is a scrolling column filled by initContent().
package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class AbsSettingsActivity extends Activity {
	private ScrollView scrollView;
	private LinearLayout column;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollView = new ScrollView(this);
		column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(column);
		setContentView(scrollView);
		initContent();
	}

	protected abstract void initContent();

	// Adds a settings group, inset and spaced from the one above.
	public void addView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(UiMetrics.groupSpacing, UiMetrics.groupSpacing, UiMetrics.groupSpacing, 0);
		column.addView(view, lp);
	}

	public void addLinearView(View view) {
		column.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setContentBackgroundColor(int color) {
		scrollView.setBackgroundColor(color);
	}
}
