/*
 * Keeps the desktop's app list in data and records, in added, modified and removed, what each
 * package change did to it. Package broadcasts come in as addPackage, updatePackage, removePackage
 * or removeUnavailablePackage. Each one queries the package manager for the package's launcher
 * activities and matches them to entries in data by ComponentName. addPackage and updatePackage
 * also insert or delete rows in the favorites table. getIcon caches activity icons by component
 * until onUpdatesBound clears the cache.
 */
package cn.belrotor.launcher2;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The desktop's apps (data) and what the last package changes added, modified and removed.
 */
class AllAppsList {
	/**
	 * Apps currently on the desktop. added, modified and removed only grow here; each package call
	 * appends what it changed.
	 */
	ArrayList data = new ArrayList();
	ArrayList added = new ArrayList();
	ArrayList modified = new ArrayList();
	ArrayList removed = new ArrayList();
	/**
	 * Icons by ComponentName, filled lazily by getIcon.
	 */
	private final HashMap icons = new HashMap();

	/**
	 * A null packageName clears the package restriction, so the query returns every launcher
	 * activity on the device; sortItems in Launcher relies on this.
	 */
	static List<ResolveInfo> findActivities(Context context, String packageName) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		main.setPackage(packageName);
		return context.getPackageManager().queryIntentActivities(main, 0);
	}

	static ShortcutItem newItem(PackageManager pm, ResolveInfo info) {
		// The intent names the exact component, so find and the Launcher bind methods can match
		// items by getComponent().
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return new ShortcutItem(intent, info.loadLabel(pm));
	}

	private ShortcutItem find(ComponentName component) {
		// Linear search by component; returns null when no entry in data has it.
		for (ShortcutItem item : (ArrayList<ShortcutItem>) data) {
			if (component.equals(item.intent.getComponent())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds the package's new activities: one that comes back takes its saved row again, the others
	 * go after the last saved position, saved at once.
	 */
	void addPackage(Context context, String packageName) {
		if (LauncherModel.shouldSkipPackage(context, packageName)) {
			return;
		}
		PackageManager pm = context.getPackageManager();
		// Saved rows are looked up below by the intent's toUri(0) string, the same form fillValues
		// writes to the intent column.
		HashMap<String, ShortcutItem> rows = LoaderTask.loadRows(context.getContentResolver());
		// Starts at -1 so that with no saved rows the first new activity gets position 0; with
		// saved positions 0 to 4, two new activities get 5 and 6.
		int last = -1;
		for (ItemInfo row : rows.values()) {
			last = Math.max(last, row.position);
		}
		ContentValues values = new ContentValues();
		for (ResolveInfo info : findActivities(context, packageName)) {
			ShortcutItem item = newItem(pm, info);
			// Activities already in data are skipped, so calling this twice for one package adds
			// nothing the second time.
			if (find(item.intent.getComponent()) == null) {
				ShortcutItem row = rows.get(item.intent.toUri(0));
				if (row != null) {
					// A returning activity keeps its saved id and position and only takes the
					// fresh label.
					row.title = item.title;
					item = row;
				} else {
					item.position = ++last;
					item.fillValues(values, item.container, item.screen, item.position);
					Uri uri = context.getContentResolver().insert(FavoritesContent.plainUri, values);
					// Keeping the row id lets deleteRow and refreshModifiedApps reach this row
					// later.
					item.id = ContentUris.parseId(uri);
				}
				data.add(item);
				added.add(item);
			}
		}
	}

	boolean containsPackage(Context context, String packageName) {
		for (ItemInfo item : (ArrayList<ItemInfo>) data) {
			if (packageName.equals(item.intent.getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** New titles go to modified, activities gone to removed, new activities to added. */
	void updatePackage(Context context, String packageName) {
		// Three passes: retitle entries that are still present, drop entries whose activity is
		// gone, then add new ones. For example, if the package had A and B and now has B and C, B
		// goes to modified, A to removed, and C to added.
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> found = findActivities(context, packageName);
		ArrayList components = new ArrayList();
		for (ResolveInfo info : found) {
			ShortcutItem fresh = newItem(pm, info);
			ShortcutItem item = find(fresh.intent.getComponent());
			components.add(fresh.intent.getComponent());
			if (item != null) {
				item.title = fresh.title;
				modified.add(item);
			}
		}
		for (Iterator it = data.iterator(); it.hasNext();) {
			ShortcutItem item = (ShortcutItem) it.next();
			ComponentName cn = item.intent.getComponent();
			// Only entries of this package whose component is missing from the fresh query are
			// removed, and their rows are deleted.
			if (packageName.equals(cn.getPackageName()) && !components.contains(cn)) {
				it.remove();
				removed.add(item);
				deleteRow(item);
			}
		}
		addPackage(context, packageName);
	}

	void removePackage(String packageName) {
		for (ShortcutItem item : removeFromData(packageName)) {
			deleteRow(item);
		}
	}

	/** Unavailable apps leave the desktop but keep their saved places. */
	void removeUnavailablePackage(String packageName) {
		removeFromData(packageName);
	}

	private ArrayList<ShortcutItem> removeFromData(String packageName) {
		ArrayList<ShortcutItem> gone = new ArrayList<>();
		// The iterator's remove allows deleting while iterating without a
		// ConcurrentModificationException.
		for (Iterator it = data.iterator(); it.hasNext();) {
			ShortcutItem item = (ShortcutItem) it.next();
			if (packageName.equals(item.intent.getComponent().getPackageName())) {
				it.remove();
				gone.add(item);
			}
		}
		removed.addAll(gone);
		return gone;
	}

	private static void deleteRow(ItemInfo item) {
		// An id of -1 means the item was never saved, so there is no row to delete.
		if (item.id != -1) {
			// Goes through the static LauncherModel.application, which the LauncherModel
			// constructor sets.
			LauncherModel.application.getContentResolver().delete(FavoritesContent.getItemUri(item.id, false), null, null);
		}
	}

	Drawable getIcon(PackageManager pm, ComponentName component) {
		Drawable icon = (Drawable) icons.get(component);
		if (icon == null) {
			try {
				icon = pm.getActivityIcon(component);
			} catch (PackageManager.NameNotFoundException e) {
				// The default icon is cached too, so a missing component is not looked up again.
				icon = pm.getDefaultActivityIcon();
			}
			icons.put(component, icon);
		}
		return icon;
	}

	/** Updated apps may bring new icons: the cached ones are dropped once the update is shown. */
	void onUpdatesBound() {
		icons.clear();
	}
}
