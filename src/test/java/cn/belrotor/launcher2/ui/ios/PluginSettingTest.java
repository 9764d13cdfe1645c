/*
 * Tests the plugin settings screen over two plugins registered in the shadow package manager: PAGE
 * has a settings page and PLAIN has none. A ReplacementServer receives the installed-plugins
 * report. setUp resets PluginManager's static instance so each test finds the plugins again.
 * tearDown stops the server and clears the Launcher's ready listener, its plugin page list and the
 * AppHub state. Rows are found by the text of their plugin_name view, and each toggle is stored in
 * the plugin_toggle PluginPrefs under K followed by the package name.
 */
package cn.belrotor.launcher2.ui.ios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.Start;
import cn.belrotor.launcher2.apphub.AppHubManager;
import cn.belrotor.launcher2.util.PluginPrefs;
import cn.belrotor.stubserver.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import mobi.espier.launchercommon.plugin.PluginManager;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginSettingTest {
	static final String K = "plugin_page_enable_", PAGE = "ex.page", PLAIN = "ex.plain";
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ReplacementServer server;
	PluginSettingActivity activity;
	ActivityController<PluginSettingActivity> controller;

	@Before
	public void setUp() throws Exception {
		// PluginManager's static instance is nulled so each test starts with fresh plugin
		// discovery.
		ReflectionHelpers.setStaticField(PluginManager.class, "instance", null);
		File data = tmp.newFile("data.properties");
		Files.write(data.toPath(), "update.versionCode=1\n".getBytes());
		server = ReplacementServer.start(80, data);
		plugin(PAGE, "Pager", true);
		plugin(PLAIN, "Clock", false);
	}

	@After
	public void tearDown() {
		server.stop();
		Launcher.setOnReadyListener(null);
		Launcher.getPluginPages().clear();
		AppHubManager.clear();
	}

	static void plugin(String pkg, String label, boolean page) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = "2.1";
		pm.installPackage(p);
		// The service is named pkg.Plugin, and the action and category filter is what lets it be
		// found as a plugin.
		ComponentName c = new ComponentName(pkg, pkg + ".Plugin");
		ServiceInfo s = pm.addServiceIfNotPresent(c);
		s.nonLocalizedLabel = label;
		s.metaData = new Bundle();
		// page sets both setting_enable and setting_isRequest. setting_activity Settings later
		// resolves to pkg.Settings, as the first test asserts.
		s.metaData.putBoolean("setting_enable", page);
		s.metaData.putString("setting_activity", "Settings");
		s.metaData.putString("setting_isRequest", page ? "yes" : "no");
		s.metaData.putString("setting_service_action", pkg + ".SET");
		IntentFilter f = new IntentFilter("mobi.espier.launchercommon.intent.action.plugin.PLUGIN");
		f.addCategory("mobi.espier.launchercommon.intent.category.PLUGIN");
		pm.addIntentFilterForService(c, f);
	}

	LinearLayout list() {
		return activity.rootView.findViewById(R.id.plugin_list);
	}

	View row(String label) {
		for (int i = 0; i < list().getChildCount(); i++) {
			View r = list().getChildAt(i);
			if (label.equals(((TextView) r.findViewById(R.id.plugin_name)).getText().toString())) return r;
		}
		return null;
	}

	void start() throws Exception {
		activity = (controller = Robolectric.buildActivity(PluginSettingActivity.class).setup()).get();
		// Rows are built only after the plugins have been found, so start() polls until both
		// exist.
		Start.waitFor(() -> list().getChildCount() == 2);
	}

	@Test
	public void showsTogglesOpensSettingsAndReports() throws Exception {
		start();
		// One request must carry the installed_el_plugins report, with pluginPackName0= and both
		// package names.
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("installed_el_plugins")
				&& r.contains("pluginPackName0=") && r.contains(PAGE) && r.contains(PLAIN)));
		View page = row("Pager"), toggle = page.findViewById(R.id.plugin_toggle),
				settings = page.findViewById(R.id.plugin_settings_row);
		PluginPrefs prefs = PluginPrefs.getInstance(activity, "plugin_toggle");
		// Turning Pager on stores true, shows its settings row and adds PAGE to the launcher's
		// plugin pages; turning it off undoes all three.
		assertEquals(View.GONE, settings.getVisibility());
		toggle.performClick();
		assertTrue(prefs.getBoolean(K + PAGE, false));
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(Arrays.asList(PAGE), Launcher.getPluginPages());
		toggle.performClick();
		assertFalse(prefs.getBoolean(K + PAGE, true));
		assertEquals(View.GONE, settings.getVisibility());
		assertTrue(Launcher.getPluginPages().isEmpty());
		// One click on Clock's toggle leaves its stored value false.
		row("Clock").findViewById(R.id.plugin_toggle).performClick();
		assertFalse(prefs.getBoolean(K + PLAIN, true));
		toggle.performClick();
		settings.performClick();
		// Pager's settings row starts PAGE.Settings with request code 100.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals(new ComponentName(PAGE, PAGE + ".Settings"), started.intent.getComponent());
		// A result with key=false hides the settings row, unchecks the toggle and stores false.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("key", false));
		assertEquals(View.GONE, settings.getVisibility());
		assertFalse(((Checkable) toggle).isChecked());
		assertFalse(prefs.getBoolean(K + PAGE, true));
	}

	@Test
	public void launcherReadyAndAddedPluginRebuildRows() throws Exception {
		start();
		// The stored value changes while the screen is open; the Launcher becoming ready must
		// rebuild the rows, so Pager's settings row shows and there are still only two rows.
		PluginPrefs.getInstance(activity, "plugin_toggle").putBoolean(K + PAGE, true);
		Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		Start.waitFor(() -> row("Pager").findViewById(R.id.plugin_settings_row).isShown());
		assertTrue(row("Pager").findViewById(R.id.plugin_settings_row).isShown());
		assertEquals(2, list().getChildCount());
		plugin("ex.third", "Third", false);
		activity.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ex.third")));
		Start.waitFor(() -> row("Third") != null);
		// The report sent after the new plugin triggers a rebuild of its own; after it there are
		// three rows, not duplicates.
		Thread.sleep(500); // the report's own rebuild
		Start.waitFor(() -> true);
		assertEquals(3, list().getChildCount());
		// a closed screen hears no more
		View third = row("Third");
		controller.pause().stop().destroy();
		plugin("ex.fourth", "Fourth", false);
		activity.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ex.fourth")));
		Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		Thread.sleep(500);
		Start.waitFor(() -> true);
		// assertSame shows that the Third row was never rebuilt after destroy, even though a new
		// plugin arrived and another Launcher became ready.
		assertSame(third, row("Third"));
	}
}
