/*
 * Stores the launcher's tables in one SQLite database and serves them through the ContentProvider
 * calls. The first path segment names the table; an optional second segment is a row id that
 * target adds to the selection. Writes notify observers only when the URI's notify query is
 * "true". The database opened in onCreate is also exposed statically through getDatabase.
 */
package cn.belrotor.launcher2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the favorites, customicon, applock and userclicks tables at
 * content://cn.belrotor.launcheri.settings/table[/id]?notify=true|false.
 */
public class LauncherProvider extends ContentProvider {
	/**
	 * Opened once in onCreate; LauncherRevive writes to it directly through getDatabase.
	 */
	private static SQLiteDatabase database;

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public boolean onCreate() {
		database = new DatabaseHelper(getContext()).getWritableDatabase();
		return true;
	}

	/** Returns the table, the selection and its arguments, with the id of table/id added. */
	private static Object[] target(Uri uri, String selection, String[] args) {
		// favorites/12 with selection "title=?" and args ["A"] becomes where "(title=?) AND _id=?"
		// with args ["A", "12"].
		String table = uri.getPathSegments().get(0);
		if (uri.getPathSegments().size() < 2) {
			return new Object[] {table, selection, args};
		}
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + 1];
		if (n > 0) {
			System.arraycopy(args, 0, all, 0, n);
		}
		all[n] = uri.getPathSegments().get(1);
		// The caller's selection is wrapped in parentheses so that an OR inside it cannot escape
		// the id restriction.
		String where = selection == null ? "_id=?" : "(" + selection + ") AND _id=?";
		return new Object[] {table, where, all};
	}

	private void notify(Uri uri) {
		if ("true".equals(uri.getQueryParameter("notify"))) {
			// The query string is cleared so the notified URI matches the notification URI that
			// query sets on its cursors.
			getContext().getContentResolver().notifyChange(uri.buildUpon().clearQuery().build(), null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		Object[] t = target(uri, selection, args);
		Cursor c = database.query((String) t[0], projection, (String) t[1], (String[]) t[2], null, null, sort);
		c.setNotificationUri(getContext().getContentResolver(), uri.buildUpon().clearQuery().build());
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table segment is used, so an id in the URI is ignored on insert.
		long id = database.insert(uri.getPathSegments().get(0), null, values);
		// SQLiteDatabase.insert returns -1 on failure; then nothing is notified and null is
		// returned.
		if (id < 0) {
			return null;
		}
		notify(uri);
		// The new row's URI is the table URI without its query plus the new id; AllAppsList parses
		// the id back from it.
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		Object[] t = target(uri, selection, args);
		int count = database.update((String) t[0], values, (String) t[1], (String[]) t[2]);
		notify(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		Object[] t = target(uri, selection, args);
		int count = database.delete((String) t[0], (String) t[1], (String[]) t[2]);
		notify(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 1, with the four tables created on first open.
			super(context, "launcher.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT,"
					+ " container INTEGER, screen INTEGER, position INTEGER)");
			db.execSQL("CREATE TABLE customicon (_id INTEGER PRIMARY KEY, item_id INTEGER,"
					+ " custom_path TEXT, background TEXT, scaling_rule INTEGER, apply_scope TEXT)");
			db.execSQL("CREATE TABLE applock (_id INTEGER PRIMARY KEY, package_name TEXT)");
			db.execSQL("CREATE TABLE userclicks (_id INTEGER PRIMARY KEY, package_name TEXT, clicks INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
