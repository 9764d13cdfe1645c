/*
 * Inserts each loaded item that has no database id into the favorites table within one database
 * transaction. Afterwards, if a restore is running, it reports to the restore callbacks.
 */
package cn.belrotor.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;

class SaveItemsRunnable implements Runnable {
	final LoaderTask owner;
	final ArrayList items;
	final ContentResolver resolver;
	SaveItemsRunnable(LoaderTask task, ArrayList array, ContentResolver cr) {
		owner = task;
		items = array;
		resolver = cr;
	}
	@Override
	public void run() {
		// One transaction wraps all inserts so they commit together at the end.
		LauncherProvider.getDatabase().beginTransaction();
		final ContentValues values = new ContentValues();
		for (ItemInfo i : (ArrayList<ItemInfo>) items) {
			// only items that have no database id yet
			if (i.getId() == -1) {
				// Each fill and insert holds the LauncherModel class lock.
				synchronized(LauncherModel.class) {
					i.fillValues(values, i.getContainer(), i.getScreen(), i.getPosition());
					resolver.insert(
                            FavoritesContent.plainUri,
							values);
					// The same ContentValues object is reused, so clearing it stops one item's
					// keys leaking into the next insert.
					values.clear();
				}
			}
		}
		LauncherProvider.getDatabase().setTransactionSuccessful();
		LauncherProvider.getDatabase().endTransaction();
		
		if (LauncherApplication.isRestoring()) {
			final RestoreCallbacks callbacks = LauncherModel.application
					.getRestoreCallbacks();
			if (callbacks != null) {
				callbacks.onRestoreItemsSaved(owner.model.restoreInfo);
			}
		}
	}
}
