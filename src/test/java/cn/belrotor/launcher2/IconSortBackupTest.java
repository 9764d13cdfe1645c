/*
 * Drives IconSortActivity against a real Launcher in Robolectric. setUp mounts external storage,
 * installs three apps, starts the launcher and waits for its load, then opens the sort screen;
 * click taps a row of either list and waits. The first test checks that the sort rows reorder the
 * launcher's items and that the frequency order survives a reload. The second checks that backup
 * prompts when a backup exists and that restore brings back the backed-up order and ids. The third
 * checks that removed storage only toasts.
 */
package cn.belrotor.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import cn.belrotor.launcher2.apphub.AppHubManager;
import cn.belrotor.launcher2.ui.ios.IconSortActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IconSortBackupTest {
	Launcher launcher;
	IconSortActivity sort;

	@Before
	public void setUp() throws Exception {
		// Every test starts mounted; unmountedStorageOnlyToasts switches it to removed afterwards.
		ShadowEnvironment.setExternalStorageState("mounted");
		Start.installApp("com.example.c", "Charlie", 1);
		Start.installApp("com.example.a", "Alpha", 3);
		Start.installApp("com.example.b", "Bravo", 2);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Start.waitForLoad();
		sort = Robolectric.buildActivity(IconSortActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Clears AppHubManager state so one test does not leak into the next.
		AppHubManager.clear();
	}

	/** Clicks row (list 0: system, alphabetical, installation_time, frequency; list 1: restore, backup). */
	void click(int list, int row) throws InterruptedException {
		// Row indexes follow the key arrays in IconSortActivity.initContent, so reordering them
		// there breaks these calls.
		Start.find(sort, ListView.class).get(list).performItemClick(null, row, row);
		Start.waitFor(() -> true);
	}

	List<String> titles() {
		return LauncherTest.titles(launcher);
	}

	/**
	 * Keyed by title, so two items with one title would keep only the last id.
	 */
	Map<String, Long> ids() {
		Map<String, Long> ids = new HashMap<>();
		for (ShortcutItem item : launcher.items) {
			ids.put(item.title.toString(), item.id);
		}
		return ids;
	}

	@Test
	public void sortRowsReorderTheDesktopAndTheOrderIsKept() throws Exception {
		click(0, 1);
		assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles());
		click(0, 2);
		assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles());
		// Clicks position 1, which after the installation-time sort is Bravo, so the frequency
		// sort then puts Bravo first.
		launcher.onItemClick(null, null, 1, 1);
		click(0, 3);
		assertEquals("Bravo", titles().get(0));
		// Reloads the model from storage to check that the frequency order was kept, not only
		// shown.
		LauncherApplication.getInstance().getModel().startLoader();
		Start.waitForLoad();
		assertEquals("Bravo", titles().get(0));
	}

	@Test
	public void backupAsksWhenOneExistsAndRestoreBringsItBack() throws Exception {
		File backup = new File(LauncherApplication.getInstance().getStorageDir(1), "espier_launcher_backup");
		// reinstalling the app of the first row leaves a gap in the ids
		long first = Collections.min(ids().values());
		// Finds the package of the item with the smallest id.
		String pkg = launcher.items.stream().filter(i -> i.id == first).findFirst().get().intent.getComponent().getPackageName();
		LauncherTest.broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg, false);
		LauncherTest.broadcast(Intent.ACTION_PACKAGE_ADDED, pkg, false);
		// Waits until three items are back and the old smallest id is gone.
		Start.waitFor(() -> ids().size() == 3 && !ids().containsValue(first));
		click(0, 1);
		click(1, 1);
		assertTrue(backup.exists());
		Map<String, Long> backedUp = ids();
		// Changes the order and backs up again; a backup already exists, so a dialog is expected.
		click(0, 2);
		click(1, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Dismissed without confirming, so the file still holds the alphabetical backup.
		dialog.dismiss();

		click(1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.waitFor(() -> true);
		Intent revive = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LauncherRevive.class.getName(), revive.getComponent().getClassName());
		LauncherRevive screen = Robolectric.buildActivity(LauncherRevive.class, revive).setup().get();
		Start.waitForLoad();
		// Waits until the restoring flag clears before reading the result.
		Start.waitFor(() -> !LauncherApplication.isRestoring());
		// Alphabetical, the backed-up order, not the installation-time order set afterwards.
		assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles());
		// the rows keep their ids, so icon designs stay with their apps
		assertEquals(backedUp, ids());
		assertEquals("Restored 3 items", screen.text.getText().toString());
		// Selecting the context item with null copies the report text to the clipboard.
		screen.onContextItemSelected(null);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Restored 3 items", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void unmountedStorageOnlyToasts() throws Exception {
		ShadowEnvironment.setExternalStorageState("removed");
		click(1, 1);
		assertEquals(sort.getString(R.string.storage_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(LauncherApplication.getInstance().getStorageDir(1), "espier_launcher_backup").exists());
	}
}
