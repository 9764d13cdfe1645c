/*
 * Shows a four-column grid whose positions cover the desktop apps in items first, then the AppHub
 * suggestions in hubItems, both read through getItem. LauncherModel fills items through the bind
 * callbacks, which replace, add, update or remove entries and then refresh the adapter. onResume
 * reloads the per-item custom icon settings that getIcon and getScalingRule use for each cell.
 * Taps launch apps and count clicks, long presses open the icon designer or drop a suggestion, and
 * handler messages sort, restore or back up the desktop.
 */
package cn.belrotor.launcher2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.belrotor.launcher2.apphub.AppHubListener;
import cn.belrotor.launcher2.apphub.AppHubManager;
import cn.belrotor.launcher2.apphub.HubItem;
import cn.belrotor.launcher2.data.AppDataManager;
import cn.belrotor.launcher2.ui.ios.ApplyRulesScope;
import cn.belrotor.launcher2.ui.ios.IosLikeIconDesignerActivity;
import cn.belrotor.launcher2.ui.ios.IosLikeSettingActivity;
import cn.belrotor.launcher2.ui.ios.SettingsBrowserShortcutActivity;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import mobi.espier.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen: a grid of the desktop's apps, then the AppHub suggestions.
 */
public class Launcher extends Activity implements ModelCallbacks, LauncherModel.LoadObserver,
		AppHubListener, Handler.Callback, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	public interface OnReadyListener {
		void onLauncherReady();
	}

	private static OnReadyListener readyListener;
	/**
	 * Set only through setScreenLevelStyle.
	 */
	static boolean defaultScreenLevel = true;
	static boolean firstScreenLevel = true;
	/**
	 * Plugin package names in the order they were added; updatePluginPage keeps each name at most
	 * once.
	 */
	private static final ArrayList<String> pluginPages = new ArrayList<>();
	/**
	 * Icon sizes in dp by scaling rule: 1 fits inside the cell's box keeping its proportions,
	 * 2 fills the whole cell, 3 standard, 4 small; 0 keeps the icon's own size.
	 */
	private static final int[] ICON_SIZES = {0, 56, 64, 48, 36};

	/**
	 * Desktop apps, in grid order ahead of hubItems.
	 */
	final ArrayList<ShortcutItem> items = new ArrayList<>();
	final ArrayList<ShortcutItem> hubItems = new ArrayList<>();
	/**
	 * Custom icon settings by favorites item id: custom_path, background and scaling_rule, in that
	 * order.
	 */
	private final HashMap<Long, String[]> customIcons = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private LauncherModel model;
	private ItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication app = (LauncherApplication) getApplication();
		// Registers this activity with the application; onDestroy clears it.
		app.launcher = this;
		model = app.getModel();
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		adapter = new ItemAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(this);
		setContentView(grid);
		// initialize must come before startLoader, because startLoader returns without loading
		// while no callbacks are set.
		model.initialize(this, this);
		model.startLoader();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings_title).setIntent(new Intent(this, IosLikeSettingActivity.class));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so changes saved by the icon designer appear when the user
		// comes back.
		customIcons.clear();
		Cursor c = getContentResolver().query(CustomIconColumns.plainUri, null, null, null, null);
		while (c.moveToNext()) {
			customIcons.put(c.getLong(c.getColumnIndexOrThrow("item_id")), new String[] {
					c.getString(c.getColumnIndexOrThrow("custom_path")),
					c.getString(c.getColumnIndexOrThrow("background")),
					c.getString(c.getColumnIndexOrThrow("scaling_rule"))});
		}
		c.close();
		// With AppHub turned off, the suggestions disappear at once; onRefresh and onLoadFinished
		// then leave them empty.
		if (PrefUtils.getBoolean(this, "remove_apphub_flag", false)) {
			hubItems.clear();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LauncherApplication app = (LauncherApplication) getApplication();
		// Cleared only if no newer Launcher has already replaced this one in onCreate.
		if (app.launcher == this) {
			app.launcher = null;
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public static void setOnReadyListener(OnReadyListener listener) {
		readyListener = listener;
	}

	public static void setScreenLevelStyle(boolean isDefault, boolean firstLevel) {
		defaultScreenLevel = isDefault;
		firstScreenLevel = firstLevel;
	}

	/** Op 1 adds the plugin's page, op 2 removes it. */
	public static void updatePluginPage(Context context, String packageName, int op) {
		// Removing first and then adding moves the name to the end without duplicates. Op 1 twice
		// leaves it listed once; any op other than 1 just removes it.
		pluginPages.remove(packageName);
		if (op == 1) {
			pluginPages.add(packageName);
		}
	}

	public static ArrayList<String> getPluginPages() {
		return pluginPages;
	}

	public void openBrowserShortcut(Context context, Intent data, boolean fromSettings) {
		context.startActivity(new Intent(context, SettingsBrowserShortcutActivity.class));
	}

	@Override
	public void bindAllApplications(ArrayList list) {
		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void bindAppsAdded(ArrayList list, boolean animate) {
		items.addAll(list);
		// New apps are appended, then the whole list is re-sorted with ItemPositionComparator.
		Collections.sort(items, new ItemPositionComparator(null));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void bindAppsUpdated(ArrayList list) {
		for (ShortcutItem updated : (ArrayList<ShortcutItem>) list) {
			for (int i = 0; i < items.size(); i++) {
				// Every entry with the same component is replaced by the updated item.
				if (items.get(i).intent.getComponent().equals(updated.intent.getComponent())) {
					items.set(i, updated);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void bindAppsRemoved(ArrayList list) {
		for (ShortcutItem removed : (ArrayList<ShortcutItem>) list) {
			// Walking backwards keeps indices valid after a removal, so adjacent matches are all
			// removed.
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).intent.getComponent().equals(removed.intent.getComponent())) {
					items.remove(i);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadComplete(boolean notify) {
		if (readyListener != null) {
			readyListener.onLauncherReady();
		}
	}

	@Override
	public void onLoadFinished() {
		if (!PrefUtils.getBoolean(this, "remove_apphub_flag", false)) {
			AppHubManager.getInstance(this, this).startUpdate();
		}
	}

	@Override
	public void onRefresh() {
		hubItems.clear();
		if (!PrefUtils.getBoolean(this, "remove_apphub_flag", false)) {
			for (ShortcutItem item : (ArrayList<ShortcutItem>) AppHubManager.getInstance(this, this)
					.getAppHubItems(this)) {
				// Suggestions with a URL become the "More" entry; the rest become ordinary
				// suggestions.
				hubItems.add(item.getUrl() != null ? new AppHubMoreItemInfo(item) : new AppHubItemInfo(item));
			}
		}
		adapter.notifyDataSetChanged();
	}

	ShortcutItem getItem(int position) {
		// Positions past the desktop apps index into hubItems. With 10 apps, position 12 is
		// hubItems[2].
		return position < items.size() ? items.get(position) : hubItems.get(position - items.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShortcutItem item = getItem(position);
		if (item instanceof AppHubMoreItemInfo) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
		} else if (item instanceof AppHubItemInfo) {
			// The suggestion is looked up again by item id; if it is no longer known, the tap does
			// nothing.
			HubItem hub = AppHubManager.getInstance(this, this).findItem(item.getItemId());
			if (hub != null) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hub.downloadUrl)));
			}
		} else {
			startActivity(item.intent);
			countClick(item.intent.getComponent().getPackageName());
		}
	}

	private void countClick(String packageName) {
		// Read, increment, write: the update returns 0 when the package has no row, and only then
		// is a row inserted, starting at 1.
		String[] args = {packageName};
		Cursor c = getContentResolver().query(UserClicksUris.plainUri, null, "package_name=?", args, null);
		int clicks = c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("clicks")) : 0;
		c.close();
		ContentValues values = new ContentValues();
		values.put("clicks", clicks + 1);
		if (getContentResolver().update(UserClicksUris.notifyUri, values, "package_name=?", args) == 0) {
			values.put("package_name", packageName);
			getContentResolver().insert(UserClicksUris.notifyUri, values);
		}
		// Op 6 is queued on the model's worker thread after the count is saved.
		model.enqueue(new PackageChangeRunnable(model, 6, args));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ShortcutItem item = getItem(position);
		if (item instanceof AppHubItemInfo) {
			AppHubManager.getInstance(this, this).removeItem((AppHubItemInfo) item);
			hubItems.remove(item);
			adapter.notifyDataSetChanged();
		} else if (!(item instanceof AppHubMoreItemInfo)) {
			Intent intent = new Intent(this, IosLikeIconDesignerActivity.class);
			intent.putExtra("icon_shortcut_id", item.id);
			intent.putExtra("apply_rules_value_key", ApplyRulesScope.APPLY_CURRENT);
			intent.putExtra("scaling_rule_value_key", getScalingRule(item));
			startActivity(intent);
		}
		// Returning true consumes the long press on every kind of item, so no click follows it.
		return true;
	}

	/** 16 sorts the desktop (arg1 0 system, 1 title, 2 install time, 3 clicks), 17 restores, 18 backs up. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 16) {
			sortItems(msg.arg1);
		} else if (msg.what == 17) {
			startActivity(new Intent(this, LauncherRevive.class));
		} else if (msg.what == 18) {
			backup();
		}
		return true;
	}

	void sortItems(int mode) {
		ArrayList<ShortcutItem> sorted = new ArrayList<>(items);
		if (mode == 0) {
			// System order is the order of the device's launcher activities. An app missing from
			// that query has index -1 and sorts first; for example, with order [A, B] and items B
			// and C, C comes before B.
			final ArrayList<ComponentName> order = new ArrayList<>();
			for (ResolveInfo info : AllAppsList.findActivities(this, null)) {
				order.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			}
			Collections.sort(sorted, new Comparator<ShortcutItem>() {
				public int compare(ShortcutItem a, ShortcutItem b) {
					return order.indexOf(a.intent.getComponent()) - order.indexOf(b.intent.getComponent());
				}
			});
		} else if (mode == 1) {
			final Collator collator = Collator.getInstance();
			Collections.sort(sorted, new Comparator<ShortcutItem>() {
				public int compare(ShortcutItem a, ShortcutItem b) {
					return collator.compare(a.title.toString(), b.title.toString());
				}
			});
		} else {
			// AppDataManager is refreshed before the SortItems are built from it for modes 2, 3
			// and any other value.
			AppDataManager.getInstance(this).refresh();
			ArrayList<SortItem> values = new ArrayList<>();
			for (ShortcutItem item : sorted) {
				values.add(new SortItem(item, mode));
			}
			Collections.sort(values, new DistanceComparator(this));
			sorted.clear();
			for (SortItem value : values) {
				sorted.add(value.item);
			}
		}
		// Every item moves to screen 0 at its sorted index, in memory and in its favorites row.
		// The same ContentValues is overwritten on each pass.
		ContentValues cv = new ContentValues();
		for (int i = 0; i < sorted.size(); i++) {
			ShortcutItem item = sorted.get(i);
			item.screen = 0;
			item.position = i;
			cv.put("screen", 0);
			cv.put("position", i);
			getContentResolver().update(FavoritesContent.getItemUri(item.id, false), cv, null, null);
		}
		bindAllApplications(sorted);
	}

	/** Writes the desktop's rows to the backup file. */
	void backup() {
		JSONArray rows = new JSONArray();
		Cursor c = getContentResolver().query(FavoritesContent.plainUri, null, null, null, null);
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				// All six columns are stored as strings; restore in LauncherRevive reads them back
				// with getString.
				for (String column : new String[] {"_id", "title", "intent", "container", "screen", "position"}) {
					row.put(column, c.getString(c.getColumnIndexOrThrow(column)));
				}
				rows.put(row);
			}
			File dir = new File(((LauncherApplication) getApplication()).getStorageDir(1));
			dir.mkdirs();
			// Overwrites the previous backup. Any failure, including one from JSON or the write,
			// is only printed, and the cursor is still closed.
			FileWriter out = new FileWriter(new File(dir, "espier_launcher_backup"));
			out.write(rows.toString());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size() + hubItems.size();
		}

		@Override
		public Object getItem(int position) {
			return Launcher.this.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			// The grid position doubles as the id, so ids change whenever items or hubItems
			// change.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when the grid offers one; every cell is a TextView with the
			// icon above the title.
			TextView view = convertView == null ? new TextView(Launcher.this) : (TextView) convertView;
			ShortcutItem item = Launcher.this.getItem(position);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setText(item.title);
			// setCompoundDrawables needs drawables whose bounds are already set; getIcon sets
			// them.
			view.setCompoundDrawables(null, getIcon(item), null, null);
			return view;
		}
	}

	/** The item's scaling rule: its icon designer's, else the one saved in Font and icon. */
	int getScalingRule(ShortcutItem item) {
		String[] custom = customIcons.get(item.id);
		// A scaling_rule saved in the icon designer wins; otherwise the "scaling_rule_value"
		// preference, 3 when unset.
		return custom != null && custom[2] != null ? Integer.parseInt(custom[2])
				: SettingsHelper.getInstance(this).getPreferences().getInt("scaling_rule_value", 3);
	}

	/**
	 * The app's icon, or the custom icon set in the icon designer on its background, sized by the
	 * item's scaling rule.
	 */
	Drawable getIcon(ShortcutItem item) {
		PackageManager pm = getPackageManager();
		ComponentName component = item.intent.getComponent();
		String[] custom = customIcons.get(item.id);
		if (custom != null && custom[0] != null && custom[0].startsWith("app/")) {
			// A custom_path beginning "app/" names another app's component to take the icon from.
			// unflattenFromString returns null for text without a slash, which leads to the
			// default icon.
			component = ComponentName.unflattenFromString(custom[0].substring(4));
		}
		// a copy of the cached icon, sized for this item alone
		Drawable icon = component == null ? pm.getDefaultActivityIcon()
				: model.allAppsList.getIcon(pm, component).getConstantState().newDrawable(getResources());
		if (custom != null && custom[1] != null) {
			Drawable background = new BitmapDrawable(getResources(),
					IconManager.getInstance(this).getBackgroundBitmap(custom[1]));
			icon = new LayerDrawable(new Drawable[] {background, icon});
		}
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();
		int rule = getScalingRule(item);
		// Sizes are dp converted to pixels. At density 2, rule 1 gives 56 × 2 = 112 px.
		float size = ICON_SIZES[rule] * getResources().getDisplayMetrics().density;
		if (rule == 1) {
			// Fits the longer side to size and keeps the proportions: a 48×96 icon gives scale
			// 112/96, so 56×112 px.
			float scale = size / Math.max(width, height);
			width = Math.round(width * scale);
			height = Math.round(height * scale);
		} else if (rule > 1) {
			// Rules 2 to 4 make a square of size pixels; rule 0 keeps the intrinsic size.
			width = height = Math.round(size);
		}
		icon.setBounds(0, 0, width, height);
		return icon;
	}
}
