/*
 * Robolectric tests that walk the launcher's settings screens and check effects outside them. They
 * cover which activity each main row opens, how the task-view widget picker keeps and frees widget
 * ids, that removing the app hub empties Launcher's hub items, that the screen-level choice
 * reaches Launcher's statics, and that hiding an app locks it and drops it from the grid. Launcher
 * internals are read by reflection, and tearDown restores the statics the tests change.
 */
package cn.belrotor.launcher2.ui.ios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.*;
import android.content.*;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import cn.belrotor.ioslikeui.*;
import cn.belrotor.launcher2.*;
import cn.belrotor.launcher2.apphub.AppHubManager;
import cn.belrotor.stubserver.ReplacementServer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import mobi.espier.utils.PrefUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Only removeAppHubLeavesNoHubItems starts it, so tearDown stops it only when it is set.
	 */
	ReplacementServer server;

	@After
	public void tearDown() {
		AppHubManager.clear();
		AppConfig.simplifiedSettings = false;
		// Sets the screen level style to (true, true), so the values levelReachesLauncher leaves
		// do not carry into later tests.
		Launcher.setScreenLevelStyle(true, true);
		if (server != null) server.stop();
	}

	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Reads a private field declared on Launcher; pass null for a static field, as level() does.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = Launcher.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// row keys, each with the activity its click started
	static String walk(Activity a, boolean click) {
		String s = "";
		// ListViews come in layout order, so keys read top to bottom. getNextStartedActivity takes
		// the intent off the queue, so each click's intent is read right after it, and a row that
		// starts nothing gives null.
		for (ListView lv : Start.find(a, ListView.class)) for (int i = 0; i < lv.getCount(); i++) {
			if (click) lv.performItemClick(null, i, i);
			Intent in = click ? shadowOf(a).getNextStartedActivity() : null;
			// Example: a.b.WidgetSettingsActivity becomes WidgetSettings, giving
			// "widget>WidgetSettings ".
			s += ((ListItem) lv.getItemAtPosition(i)).getKey() + (in == null ? " " : ">" + in.getComponent().getClassName().replaceAll(".*\\.|Activity$", "") + " ");
		}
		return s;
	}

	@Test
	public void mainScreenItemsOpenTheirScreens() throws Exception {
		Launcher l = start(Launcher.class);
		Start.waitForLoad();
		Menu menu = shadowOf(l).getOptionsMenu();
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		Intent settings = shadowOf(l).getNextStartedActivity();
		assertEquals(IosLikeSettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("widget>WidgetSettings widget_layer_mode icon_sort>IconSort search_page>SearchPageSettings"
				+ " font_and_icon>FontAndIconSettings hide_apps>HideAppSetting plugins>PluginSetting"
				+ " about_us>AboutUs settings_browser_shortcut>SettingsBrowserShortcut"
				+ " shortcut_settings>ShortcutSettings taskview_widget_switch advance_settings_item>AdvanceSettings"
				+ " remove_apphub ", walk(Robolectric.buildActivity(IosLikeSettingActivity.class, settings).setup().get(), true));
		SettingsBrowserShortcutActivity b = start(SettingsBrowserShortcutActivity.class);
		Start.find(b, Button.class).get(0).performClick();
		assertTrue(b.isFinishing());
		AppConfig.simplifiedSettings = true;
		// With simplified settings the plugins row is left out; tearDown resets the flag.
		assertFalse(walk(start(IosLikeSettingActivity.class), false).contains("plugins"));
	}

	@Test
	public void taskViewSwitchAndPick() throws Exception {
		IosLikeSettingActivity a = start(IosLikeSettingActivity.class);
		assertFalse(walk(a, false).contains("widget_info_name"));
		Start.find(a, IosLikeToggleButton.class).get(0).performClick();
		assertTrue(prefs().getBoolean("taskview_widget_switch", false));
		ListView lv = Start.find(a, ListView.class).get(3);
		lv.performItemClick(null, 1, 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		// the ids given back to the host: a rejected pick keeps the bound widget, the next bound one frees it
		List<Integer> deleted = new ArrayList<>();
		// Swapped in by reflection so the test can record which ids are handed back to the host.
		ReflectionHelpers.setField(a, "widgetHost", new AppWidgetHost(a, 2048) {
			@Override
			public void deleteAppWidgetId(int id) {
				deleted.add(id);
			}
		});
		// Odd ids get minHeight 200 and are rejected, even ids 40 and are kept. Traced: 7 is
		// rejected and freed, 8 is kept, 9 is rejected and freed, and 10 is kept and frees 8. That
		// gives 7, 9, 8 and a stored id of 10.
		for (int id = 7; id < 11; id++) {
			AppWidgetProviderInfo info = new AppWidgetProviderInfo();
			info.label = "W" + id;
			info.minHeight = id % 2 == 1 ? 200 : 40;
			shadowOf(AppWidgetManager.getInstance(a.getBaseContext())).addBoundWidget(id, info);
			a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		}
		assertEquals(a.getString(R.string.taskview_widget_too_big), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(7, 9, 8), deleted);
		assertEquals(10, prefs().getInt("taskview_widget_id", 0));
		assertEquals("W10", ((SettingsItem) lv.getItemAtPosition(1)).getSummary());
		Start.find(a, IosLikeToggleButton.class).get(0).performClick();
		// Either a true switch preference or a remaining widget_info_name row fails this check.
		assertFalse(prefs().getBoolean("taskview_widget_switch", true) || walk(a, false).contains("widget_info_name"));
	}

	@Test
	public void removeAppHubLeavesNoHubItems() throws Exception {
		// Serves on port 80 from a temporary properties file that names the V1RemoveAppHub token.
		server = ReplacementServer.start(80, Files.write(tmp.newFile("d.properties").toPath(),
				"token.V1RemoveAppHub=x\nfile.x=d.properties\n".getBytes()).toFile());
		Launcher l = start(Launcher.class);
		Start.waitForLoad();
		l.onRefresh();
		assertFalse(((List) field(l, "hubItems")).isEmpty());
		IosLikeSettingActivity a = start(IosLikeSettingActivity.class);
		// Clicks the first row of the sixth list, then polls until remove_apphub_flag turns true
		// before refreshing again.
		Start.find(a, ListView.class).get(5).performItemClick(null, 0, 0);
		Start.waitFor(() -> PrefUtils.getBoolean(a, "remove_apphub_flag", false));
		l.onRefresh();
		assertTrue(((List) field(l, "hubItems")).isEmpty());
	}

	/**
	 * Returns the stored style, the default-level preference and Launcher's static
	 * defaultScreenLevel and firstScreenLevel, separated by spaces.
	 */
	static String level(int click) throws Exception {
		Start.find(start(AdvanceSettingsActivity.class), ListView.class).get(0).performItemClick(null, click, click);
		return prefs().getInt("screen_level_style", -1) + " " + prefs().getBoolean(Settings.KEY_DEFAULT_SCREEN_LEVEL, false)
				+ " " + field(null, "defaultScreenLevel") + " " + field(null, "firstScreenLevel");
	}

	@Test
	public void levelReachesLauncher() throws Exception {
		// Row 2 sets neither field, row 1 only firstScreenLevel, and row 0 both, plus the
		// preference.
		assertEquals("2 false false false", level(2));
		assertEquals("1 false false true", level(1));
		assertEquals("0 true true true", level(0));
	}

	/**
	 * Package names in the app lock table, joined with no separator, or an empty string when none
	 * is locked.
	 */
	static String locked() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(AppLockUris.notifyUri, null, null, null, null);
		String s = "";
		while (c.moveToNext()) s += c.getString(c.getColumnIndexOrThrow("package_name"));
		c.close();
		return s;
	}

	static HideAppSettingActivity hide(String pkg, int button) throws Exception {
		HideAppSettingActivity h = start(HideAppSettingActivity.class);
		ListView lv = Start.find(h, ListView.class).get(0);
		// Assumes the list holds just the two test apps: if row 0's key is not pkg, row 1 is
		// clicked.
		int i = pkg.equals(((ListItem) lv.getItemAtPosition(0)).getKey()) ? 0 : 1;
		lv.performItemClick(null, i, i);
		Start.find(h, Button.class).get(button).performClick();
		return h;
	}

	@Test
	public void hiddenAppLeavesTheGrid() throws Exception {
		Start.installApp("com.example.a", "Alpha", 1);
		Start.installApp("com.example.b", "Bravo", 2);
		assertTrue(hide("com.example.a", 0).isFinishing()); // no Launcher started yet
		assertEquals("com.example.a", locked());
		Launcher l = start(Launcher.class);
		Start.waitForLoad();
		List<ShortcutItem> items = (List) field(l, "items");
		assertEquals("1Bravo", items.size() + "" + items.get(0).title);
		// The second button finishes the screen without locking Bravo.
		assertTrue(hide("com.example.b", 1).isFinishing());
		assertEquals("com.example.a", locked());
		hide("com.example.b", 0);
		Start.waitForLoad();
		// items is the list read earlier, so Launcher is expected to edit that same list in place
		// on reload.
		assertEquals(0, items.size());
	}
}
