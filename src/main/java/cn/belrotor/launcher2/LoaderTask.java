/*
 * Reconciles the launchable activities with the rows saved in the favorites table and hands the
 * result to the model and its callbacks. run reads every saved row keyed by intent URI. It keeps
 * the rows that match an app and refreshes their changed titles. Unmatched apps get positions
 * after the highest desktop position, are saved, and then take their ids from a second read of the
 * rows. The sorted saved items plus the new ones replace allAppsList.data under its lock, binding
 * runnables are posted to the model's handler in a fixed order, and the thread then blocks on this
 * object until loadFinished is true.
 */
package cn.belrotor.launcher2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Loads the launchable apps with their saved places, saves the new ones after the last place,
 * binds them on the main thread and waits until the binding is done.
 */
class LoaderTask implements Runnable {
	final LauncherModel model;
	final Context context;
	/**
	 * Read only inside synchronized(this), so whoever sets it must hold this monitor and call
	 * notify for run to wake.
	 */
	boolean loadFinished;

	LoaderTask(Context context, LauncherModel model) {
		this.context = context;
		this.model = model;
	}

	/** The callbacks, unless they were replaced since oldCallbacks was taken. */
	ModelCallbacks tryGetCallbacks(ModelCallbacks oldCallbacks) {
		// Identity check: a cleared reference, a null holder or callbacks that were replaced all
		// give null.
		ModelCallbacks current = model.callbacks == null ? null : (ModelCallbacks) model.callbacks.get();
		return current == oldCallbacks ? current : null;
	}

	/** The saved favorites rows by intent. */
	static HashMap<String, ShortcutItem> loadRows(ContentResolver cr) {
		HashMap<String, ShortcutItem> rows = new HashMap<>();
		// Reads every favorites row, with no projection or selection.
		Cursor c = cr.query(FavoritesContent.plainUri, null, null, null, null);
		while (c.moveToNext()) {
			try {
				String uri = c.getString(c.getColumnIndexOrThrow("intent"));
				// parseUri throws for a malformed intent string, and the catch below drops that
				// row.
				ShortcutItem item = new ShortcutItem(Intent.parseUri(uri, 0),
						c.getString(c.getColumnIndexOrThrow("title")));
				item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				item.container = c.getLong(c.getColumnIndexOrThrow("container"));
				item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
				item.position = c.getInt(c.getColumnIndexOrThrow("position"));
				// Rows with equal intent URIs overwrite each other, so the last one the cursor
				// yields wins.
				rows.put(uri, item);
			} catch (URISyntaxException e) {
				// a row that names no intent is not shown
			}
		}
		c.close();
		return rows;
	}

	@Override
	public void run() {
		// model.callbacks is dereferenced without a null check here, so it must be set before run
		// starts.
		final ModelCallbacks cb = (ModelCallbacks) model.callbacks.get();
		final boolean restoring = LauncherApplication.isRestoring();
		final ContentResolver cr = context.getContentResolver();
		final PackageManager pm = context.getPackageManager();
		// Posted before any binding runnable, so the handler refreshes the theme first.
		model.handler.post(new ThemeRefreshRunnable(this));

		HashMap<String, ShortcutItem> rows = loadRows(cr);
		// Highest position among rows in container -100; other containers are ignored. For
		// positions 0, 3 and 5, last is 5 and new apps get 6, 7 and so on. With no such row, the
		// first new app gets 0.
		int last = -1;
		for (ShortcutItem row : rows.values()) {
			if (row.container == -100) {
				last = Math.max(last, row.position);
			}
		}
		ArrayList items = new ArrayList();
		ArrayList added = new ArrayList();
		ArrayList updated = new ArrayList();
		for (ResolveInfo info : AllAppsList.findActivities(context, null)) {
			// Skipped packages are neither saved nor bound.
			if (LauncherModel.shouldSkipPackage(context, info.activityInfo.packageName)) {
				continue;
			}
			ShortcutItem app = AllAppsList.newItem(pm, info);
			// Matches on the same toUri(0) string that loadRows keys on, so newItem's intent must
			// serialize identically to the saved one.
			ShortcutItem row = rows.get(app.intent.toUri(0));
			if (row == null) {
				app.position = ++last;
				added.add(app);
			} else {
				// String.valueOf turns a null saved title into "null" instead of throwing.
				if (!app.title.toString().equals(String.valueOf(row.title))) {
					row.title = app.title;
					updated.add(row);
				}
				items.add(row);
			}
		}
		// Runs synchronously on this thread, so the rows exist before the re-read below.
		new SaveItemsRunnable(this, added, cr).run();
		if (!updated.isEmpty()) {
			model.refreshModifiedApps(context, updated);
		}
		// the saved rows give the new apps their ids
		rows = loadRows(cr);
		for (ShortcutItem app : (ArrayList<ShortcutItem>) added) {
			// Throws NullPointerException if a just-saved app's URI is not found again.
			app.id = rows.get(app.intent.toUri(0)).id;
		}
		// Only saved items are sorted. The new ones are appended after them in the order they were
		// found, which is also their increasing position order.
		Collections.sort(items, new ItemPositionComparator(this));
		synchronized (model.allAppsList) {
			// A copy, so the list passed to AppsLoadRunnable and this data list can change
			// independently.
			model.allAppsList.data = new ArrayList(items);
			model.allAppsList.data.addAll(added);
		}

		// The handler runs posts in order: load, added, updated, restore end, notify, release.
		model.handler.post(new AppsLoadRunnable(this, cb, items));
		if (!added.isEmpty()) {
			model.handler.post(new AppsBindRunnable(this, cb, added));
		}
		if (!updated.isEmpty()) {
			model.handler.post(new AppsUpdateRunnable(this, cb, updated));
		}
		if (restoring) {
			model.handler.post(new RestoreBackupEndRunnable(this));
		}
		model.handler.post(new CallbackNotifyRunnable(this, true));
		model.handler.post(new ReleaseWaitRunnable(this));
		synchronized (this) {
			// The loop re-checks the flag, which guards against spurious wakeups.
			while (!loadFinished) {
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt ends run without waiting for the binding to finish.
					return;
				}
			}
		}
	}
}
