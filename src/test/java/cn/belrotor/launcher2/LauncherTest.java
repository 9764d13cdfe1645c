/*
 * Robolectric tests that start the Launcher activity over apps installed through Start and check
 * its desktop item list. They cover four things: a saved position decides the order after a
 * restart, a tap starts the app and counts clicks in the user-clicks table, package broadcasts
 * add, rename, hide and drop items, and the provider inserts, deletes and notifies. start() keeps
 * the controller in a field so a test can pause, stop and destroy that activity and start a fresh
 * one. titles() must be read only after start() has waited for the load.
 */
package cn.belrotor.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import cn.belrotor.launcher2.apphub.AppHubManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	ActivityController<Launcher> controller;

	/** Starts a Launcher and waits for its load; its desktop titles are then in titles(). */
	Launcher start() throws InterruptedException {
		// The controller is kept so the test can later tear this activity down before starting a
		// second one.
		controller = Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		return controller.get();
	}

	/**
	 * Keeps launcher.items in list order and turns each title into a String, so whole lists can be
	 * compared with equals and the order assertions mean something.
	 */
	static List<String> titles(Launcher launcher) {
		List<String> titles = new ArrayList<>();
		for (ShortcutItem item : launcher.items) {
			titles.add(item.title.toString());
		}
		return titles;
	}

	@After
	public void tearDown() {
		AppHubManager.clear();
	}

	@Test
	public void showsAppsInSavedOrderAfterRestart() throws Exception {
		// The first check asserts only that both titles are present, because this test does not
		// fix the order before a position is saved.
		Start.installApp("com.example.b", "Bravo", 1);
		Start.installApp("com.example.a", "Alpha", 2);
		Launcher launcher = start();
		List<String> first = titles(launcher);
		assertEquals(2, first.size());
		assertTrue(first.containsAll(Arrays.asList("Alpha", "Bravo")));
		// a saved place decides the order
		ContentValues values = new ContentValues();
		// The first shown item's row gets position 9, and the restart is then expected to swap the
		// two. For example, if the first order was Alpha, Bravo and Alpha is given 9, the second
		// start shows Bravo, Alpha.
		values.put("position", 9);
		RuntimeEnvironment.getApplication().getContentResolver().update(
				FavoritesContent.getItemUri(launcher.items.get(0).id, false), values, null, null);
		// The whole lifecycle is closed so that the second start() builds its list again from the
		// stored rows.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList(first.get(1), first.get(0)), titles(start()));
		// a shared place sorts as equal
		ShortcutItem item = controller.get().items.get(0);
		// Comparing an item with itself must give 0, even with null passed to the comparator's
		// constructor.
		assertEquals(0, new ItemPositionComparator(null).compare(item, item));
	}

	@Test
	public void tapLaunchesTheAppAndCountsTheClick() throws Exception {
		ComponentName mail = Start.installApp("com.example.mail", "Mail", 1);
		Launcher launcher = start();
		// Position 0 is the only item, Mail, and the first tap must start Mail's component.
		launcher.onItemClick(null, null, 0, 0);
		assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
		// After a second tap the clicks column reads 2, so each tap is counted, including the
		// first one that launched the app.
		launcher.onItemClick(null, null, 0, 0);
		Cursor c = launcher.getContentResolver().query(UserClicksUris.plainUri, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("com.example.mail", c.getString(c.getColumnIndexOrThrow("package_name")));
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow("clicks")));
		c.close();
	}

	@Test
	public void packageChangesReachTheGrid() throws Exception {
		Start.installApp("com.example.a", "Alpha", 1);
		final Launcher launcher = start();
		Start.installApp("com.example.b", "Bravo", 2);
		// replacing=false stands for a fresh install, so Bravo becomes a second item after Alpha.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.b", false);
		Start.waitFor(() -> launcher.items.size() == 2);
		assertEquals(Arrays.asList("Alpha", "Bravo"), titles(launcher));

		// Installing the same package again under a new label with EXTRA_REPLACING true must
		// update Bravo in place: the list keeps two entries and the order Alpha, Bravo 2.
		Start.installApp("com.example.b", "Bravo 2", 2);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.b", true);
		Start.waitFor(() -> titles(launcher).contains("Bravo 2"));
		assertEquals(Arrays.asList("Alpha", "Bravo 2"), titles(launcher));

		// an app that comes back takes its saved row and place again
		String[] alpha = {"com.example.a"};
		// Making Alpha unavailable hides it from the list, and making it available brings it back
		// in its old place. The favorites table still has exactly 2 rows afterwards, so hiding
		// deletes no row and the return adds no duplicate.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
				.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, alpha));
		Start.waitFor(() -> launcher.items.size() == 1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
				.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, alpha));
		Start.waitFor(() -> launcher.items.size() == 2);
		assertEquals(Arrays.asList("Alpha", "Bravo 2"), titles(launcher));
		Cursor rows = launcher.getContentResolver().query(FavoritesContent.plainUri, null, null, null, null);
		assertEquals(2, rows.getCount());
		rows.close();

		// A non-replacing removal drops Alpha, leaving only Bravo 2.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.a", false);
		Start.waitFor(() -> launcher.items.size() == 1);
		assertEquals(Arrays.asList("Bravo 2"), titles(launcher));
	}

	static void broadcast(String action, String pkg, boolean replacing) {
		// Package broadcasts carry a package: URI as their data, so the receiver under test gets
		// the package name from there.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		intent.putExtra(Intent.EXTRA_REPLACING, replacing);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	@Test
	public void providerServesTheTablesAndNotifiesOnRequest() {
		final List<Uri> changes = new ArrayList<>();
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// The observer watches the applock URI and its descendants and records each change it is
		// told about.
		cr.registerContentObserver(Uri.parse("content://cn.belrotor.launcheri.settings/applock"), true,
				new ContentObserver(new Handler()) {
					@Override
					public void onChange(boolean selfChange, Uri uri) {
						changes.add(uri);
					}
				});
		ContentValues values = new ContentValues();
		values.put("package_name", "com.example.a");
		// An insert through plainUri is not expected to notify; the one through notifyUri is.
		// After the main looper runs the queued callbacks, exactly one change has been recorded.
		cr.insert(AppLockUris.plainUri, values);
		Uri row = cr.insert(AppLockUris.notifyUri, values);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, changes.size());
		// Deleting the returned row removes only the second insert, so one row for the package is
		// left.
		assertEquals(1, cr.delete(row, null, null));
		Cursor c = cr.query(AppLockUris.plainUri, null, "package_name=?", new String[] {"com.example.a"}, null);
		assertEquals(1, c.getCount());
		c.close();
		// The table behind CustomIconColumns.plainUri is switched to applock, so the query sees
		// the one remaining applock row. The setting outlives the test, so the finally block puts
		// customicon back even when the assertion fails.
		CustomIconColumns.setTableName("applock");
		try {
			c = cr.query(CustomIconColumns.plainUri, null, null, null, null);
			assertEquals(1, c.getCount());
			c.close();
		} finally {
			CustomIconColumns.setTableName("customicon");
		}
	}
}
