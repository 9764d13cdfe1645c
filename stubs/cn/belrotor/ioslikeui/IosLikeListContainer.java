// Stand-in for the settings UI library: a group of settings rows (a full-height ListView) with an optional description.
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IosLikeListContainer extends LinearLayout {
	private final ArrayList items = new ArrayList();
	private final ListView listView;
	private TextView description;

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SettingsItem item = (SettingsItem) items.get(position);
			LinearLayout row = new LinearLayout(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(24, 24, 24, 24);
			row.addView(SettingsItem.text(getContext(), item.getTitle()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			View value = item.valueView(getContext());
			if (value != null) {
				row.addView(value);
			}
			return row;
		}
	};

	public IosLikeListContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Measured with unbounded height so every row shows inside the settings scroll column.
		listView = new ListView(context) {
			protected void onMeasure(int widthSpec, int heightSpec) {
				super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		listView.setAdapter(adapter);
		// Replaced when the caller sets its own listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				String name = ((SettingsItem) items.get(position)).activity;
				if (name != null) {
					getContext().startActivity(new Intent().setClassName(getContext(), name));
				}
			}
		});
		addView(listView);
	}

	public void setItems(List list) {
		items.clear();
		addItems(list);
	}

	public void addItems(List list) {
		for (Object item : list) {
			((SettingsItem) item).adapter = adapter;
		}
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public void removeItems(List list) {
		items.removeAll(list);
		adapter.notifyDataSetChanged();
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return listView;
	}

	public void setDescription(String text) {
		if (description == null) {
			description = new TextView(getContext());
			addView(description);
		}
		description.setText(text);
	}
}
