/*
 * Tests the AppHub rows of the launcher grid against a ReplacementServer that answers the
 * apphub.update key with a JSON item list. setUp installs Mail and Notes, raises Mail's
 * versionCode to 3, serves three items and starts the server on port 80. The three items are an
 * upgrade for Notes, a new Mail and a new Weather. tearDown stops the server, clears the manager
 * and forgets the remembered deletions. titles() keeps only AppHubItemInfo and AppHubMoreItemInfo
 * rows. The tests check their order, the click targets, removal by long click, the cached list
 * after a restart, the POST request under the WLAN-only setting and the removed-AppHub setting.
 */
package cn.belrotor.launcher2.apphub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.belrotor.launcher2.AppHubItemInfo;
import cn.belrotor.launcher2.AppHubMoreItemInfo;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.ShortcutItem;
import cn.belrotor.launcher2.Start;
import cn.belrotor.stubserver.ReplacementServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHubTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	ReplacementServer server;
	ActivityController<Launcher> controller;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState("mounted");
		Start.installApp("com.example.mail", "Mail", 1);
		Start.installApp("com.example.notes", "Notes", 2);
		// Mail's installed versionCode now matches the served versionCode 3, and the expected list
		// has no Mail row.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.example.mail").versionCode = 3;
		File data = dir.newFile("data.properties");
		String json = "{\"status\":\"ok\",\"items\":[" + item("1", "upgrade", "notes", "Notes", "x") + ","
				+ item("2", "new", "mail", "Mail", "x") + ","
				+ item("3", "new", "weather", "Weather", "<b>Sun</b><br />&amp;rain") + "]}";
		// The data file is a single properties line keyed apphub.update whose value is the JSON.
		Files.write(data.toPath(), ("apphub.update=" + json).getBytes("UTF-8"));
		server = ReplacementServer.start(80, data);
	}

	/**
	 * The same pkg fills both the packageName suffix and the apk file name in downloadUrl, which
	 * the click test checks for weather.
	 */
	static String item(String id, String type, String pkg, String title, String desc) {
		return String.format("{\"id\":\"%s\",\"type\":\"%s\",\"packageName\":\"com.example.%s\",\"title\":\"%s\","
				+ "\"versionCode\":3,\"downloadUrl\":\"http://3g.apphub.example/%s.apk\",\"description\":\"%s\"}",
				id, type, pkg, title, pkg, desc);
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		AppHubManager.clear();
		forgetDeleted();
	}

	// what a new process would not remember
	static void forgetDeleted() throws Exception {
		// The static map is cleared and the store directory is set back to null through
		// reflection, because neither has an accessor here.
		Field f = AppHubManager.class.getDeclaredField("deletedMap");
		f.setAccessible(true);
		((Map) f.get(null)).clear();
		f = DeletedInfoStore.class.getDeclaredField("storeDir");
		f.setAccessible(true);
		f.set(null, null);
	}

	Launcher start() throws Exception {
		controller = Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		Launcher launcher = controller.get();
		// AppHub rows arrive only after the fetch, so start() polls until at least one is in the
		// grid.
		Start.waitFor(() -> !titles(launcher).isEmpty());
		return launcher;
	}

	static GridView grid(Launcher launcher) {
		// The grid is taken as the first child of the activity's content view.
		return (GridView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
	}

	// the AppHub rows of the grid
	static List<String> titles(Launcher launcher) {
		List<String> titles = new ArrayList<>();
		GridView grid = grid(launcher);
		for (int i = 0; i < grid.getCount(); i++) {
			ShortcutItem item = (ShortcutItem) grid.getItemAtPosition(i);
			if (item instanceof AppHubItemInfo || item instanceof AppHubMoreItemInfo) {
				titles.add(item.getTitle().toString());
			}
		}
		return titles;
	}

	static void setPref(String key) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(key, true).commit();
	}

	@Test
	public void listsNewThenUpgradesThenMoreAndRemovedStaysOut() throws Exception {
		Launcher launcher = start();
		// New items come first, then upgrades, then More. Mail is left out, and the default
		// request is a GET.
		assertEquals(Arrays.asList("Weather", "Notes", "More"), titles(launcher));
		assertTrue(server.requests().get(0).startsWith("GET "));
		GridView grid = grid(launcher);
		// count − 3 is the first hub row, Weather, and first + 2 is More; the clicks start the apk
		// URL and the hub URL.
		int first = grid.getCount() - 3;
		grid.performItemClick(null, first, first);
		assertEquals("http://3g.apphub.example/weather.apk", shadowOf(launcher).getNextStartedActivity().getDataString());
		grid.performItemClick(null, first + 2, first + 2);
		assertEquals(AppHubManager.apphubUrl, shadowOf(launcher).getNextStartedActivity().getDataString());
		assertEquals("Sun\nrain", AppHubManager.getInstance(launcher, launcher).findItem("3").description);
		// A long click on Weather removes it from the grid.
		launcher.onItemLongClick(grid, null, first, first);
		assertEquals(Arrays.asList("Notes", "More"), titles(launcher));
		// restart with the server down: the cache shows, without the removed item
		controller.pause().stop().destroy();
		server.stop();
		server = null;
		// The old manager still answers with 2 items after clear(), so a late query does not fail
		// or come back empty.
		AppHubManager old = AppHubManager.getInstance(launcher, launcher);
		AppHubManager.clear();
		assertEquals(2, old.getAppHubItems(launcher).size()); // a late query on the cleared manager
		// Even with the in-memory deletions forgotten and the server down, the restarted grid
		// shows the cache without Weather.
		forgetDeleted();
		launcher = start();
		assertEquals(Arrays.asList("Notes", "More"), titles(launcher));
		// a later update replaces the items that lookups find
		File data = new File(dir.getRoot(), "data.properties");
		Files.write(data.toPath(), ("apphub.update={\"status\":\"ok\",\"items\":["
				+ item("1", "upgrade", "notes", "Notes", "Newer") + "]}").getBytes("UTF-8"));
		server = ReplacementServer.start(80, data);
		AppHubManager hub = AppHubManager.getInstance(launcher, launcher);
		// Needs-update is set before startUpdate, and the test then polls findItem until the new
		// description is served.
		hub.setNeedsUpdate(true);
		hub.startUpdate();
		Start.waitFor(() -> "Newer".equals(hub.findItem("1").description));
		assertEquals("Newer", hub.findItem("1").description);
	}

	@Test
	public void wlanOnlyOffWifiFetchesByPost() throws Exception {
		// With the WLAN-only setting on, the same three rows still arrive, but the first request
		// is a POST.
		setPref("app_hub_wlan_switch");
		assertEquals(Arrays.asList("Weather", "Notes", "More"), titles(start()));
		assertTrue(server.requests().get(0).startsWith("POST "));
	}

	@Test
	public void removedAppHubStaysAway() throws Exception {
		setPref("remove_apphub_flag");
		// The shared start() would wait forever for hub rows, so this test builds the activity
		// itself.
		controller = Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		assertNull(AppHubManager.listener);
		controller.get().onRefresh();
		assertTrue(titles(controller.get()).isEmpty());
	}
}
