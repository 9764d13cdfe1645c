/*
 * Restores a backup written by Launcher.backup. onCreate copies the backup file into the cache
 * folder, then restore replaces every favorites row from it in a single transaction. The restored
 * rows are then handed to the model as restoreInfo, the restoring flag is set, and the loader is
 * started. onRestoreItemsSaved clears the flag and reports the count, and the screen's text can be
 * copied from a context menu.
 */
package cn.belrotor.launcher2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.belrotor.lib.FileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The restore screen: puts the backed-up desktop rows back and reloads the launcher with them.
 */
public class LauncherRevive extends Activity implements RestoreCallbacks {
	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		text.setOnCreateContextMenuListener(new CopyContextMenuListener(this));
		setContentView(text);
		LauncherApplication app = (LauncherApplication) getApplication();
		// The same folder and name that backup writes.
		File backup = new File(app.getStorageDir(1), "espier_launcher_backup");
		File copy = new File(getCacheDir(), backup.getName());
		try {
			copy(backup, copy, new ReviveFileListener(this));
			ArrayList rows = restore(copy);
			text.setText("Restoring " + rows.size() + " items");
			app.restoreCallbacks = this;
			// restoreInfo, restoreCallbacks and the restoring flag are all set before startLoader
			// posts the loader task. startLoader does nothing if no Launcher has initialized the
			// model.
			app.getModel().restoreInfo = rows;
			LauncherApplication.restoring = true;
			app.getModel().startLoader();
		} catch (Exception e) {
			// Any failure, from a missing backup to bad JSON, is only shown on the screen.
			text.setText("No backup could be restored: " + e.getMessage());
		}
	}

	static void copy(File from, File to, FileCallback callback) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		// Copies until read returns -1 at end of file; the callback receives the copy only after
		// both streams are closed.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		callback.onFile(to);
	}

	/** Replaces the favorites rows with the backed-up ones. */
	private static ArrayList restore(File file) throws Exception {
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		in.read(data);
		in.close();
		// The file is parsed as one UTF-8 JSON array of row objects.
		JSONArray rows = new JSONArray(new String(data, "UTF-8"));
		ArrayList restored = new ArrayList();
		// Writes go straight to the database rather than through the provider, so no change
		// notification is sent.
		SQLiteDatabase db = LauncherProvider.getDatabase();
		db.beginTransaction();
		try {
			db.delete("favorites", null, null);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (Iterator keys = row.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					// Every value is put as a string, including _id and the numeric columns.
					values.put(key, row.getString(key));
				}
				db.insert("favorites", null, values);
				restored.add(values);
			}
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls back, so an error partway
			// through leaves the old rows in place.
			db.endTransaction();
		}
		return restored;
	}

	@Override
	public void onRestoreItemsSaved(final ArrayList restoreInfo) {
		LauncherApplication.restoring = false;
		// runOnUiThread makes the text change happen on the main thread, whatever thread calls
		// this.
		runOnUiThread(new Runnable() {
			public void run() {
				text.setText("Restored " + restoreInfo.size() + " items");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Whichever menu item is chosen, the whole status text is copied to the clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText("revive", text.getText()));
		return true;
	}
}
