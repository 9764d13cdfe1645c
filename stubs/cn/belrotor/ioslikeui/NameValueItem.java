// Stand-in for the settings UI library: a row of type 0 (switch), 1 (summary) or 4 (check when value is "true").
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

public class NameValueItem extends SettingsItem {
	public String value;
	private final int type;
	private final Object callback;

	public NameValueItem(String key, int type, String summary, String title, Object callback) {
		this(key, type, summary, title, null, callback);
	}

	public NameValueItem(String key, int type, String summary, String title, String value, Object callback) {
		super(key, title, summary);
		this.type = type;
		this.value = value;
		this.callback = callback;
	}

	View valueView(Context c) {
		if (type == 1) {
			return text(c, getSummary());
		}
		if (type != 0) {
			return type == 4 ? check(c, value) : null;
		}
		// Switch: starts from value, else from the default preferences under the key.
		IosLikeToggleButton button = new IosLikeToggleButton(c);
		button.setChecked(value != null ? "true".equals(value)
				: PreferenceManager.getDefaultSharedPreferences(c).getBoolean(getKey(), false));
		button.setOnCheckedChangeListener(new ToggleChangeListener() {
			public void onToggleChanged(IosLikeToggleButton b, boolean checked) {
				value = String.valueOf(checked);
				if (callback instanceof ToggleChangeListener) {
					((ToggleChangeListener) callback).onToggleChanged(b, checked);
				} else {
					PreferenceManager.getDefaultSharedPreferences(b.getContext()).edit()
							.putBoolean(getKey(), checked).commit();
				}
			}
		});
		return button;
	}
}
