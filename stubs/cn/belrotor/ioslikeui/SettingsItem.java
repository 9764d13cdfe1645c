// Stand-in for the settings UI library: a settings row with title, summary and an optional activity to open.
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SettingsItem extends ListItem {
	private final String title;
	private String summary;
	String activity;
	BaseAdapter adapter;

	public SettingsItem(String key, String title, String summary) {
		super(key);
		this.title = title;
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	// Redraws the list showing this item.
	public void setSummary(String summary) {
		this.summary = summary;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// The view at the row's right side, or null.
	View valueView(Context c) {
		return null;
	}

	static TextView text(Context c, String s) {
		TextView t = new TextView(c);
		t.setText(s);
		return t;
	}

	static View check(Context c, String flag) {
		return "true".equals(flag) ? text(c, "\u2713") : null;
	}
}
