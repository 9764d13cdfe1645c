// Stand-in for the settings UI library: a row that shows a check mark while `checked` is "true".
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.View;

public class CheckItem extends SettingsItem {
	public String checked;

	public CheckItem(String key, String title, String checked) {
		super(key, title, null);
		this.checked = checked;
	}

	View valueView(Context c) {
		return check(c, checked);
	}
}
