/*
 * Robolectric tests for the search settings screens: the device-name dialog and engine row of
 * SearchPageSettings, and the engine list of SearchDomainSettings. They check what ends up under
 * "search_domain" in the SettingsHelper preferences and in the returned result. The helpers reach
 * rows through the view nesting the settings activity builds.
 */
package cn.belrotor.launcher2.ui.ios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.launcher2.AppConfig;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.Start;
import cn.belrotor.launcher2.apphub.AppHubHelper;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.lang.reflect.Field;

import mobi.espier.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {
	static final String FLAG = "searching_engine_flag";

	/**
	 * Statics outlive a single test, so the device display name and the AppHubHelper singleton are
	 * reset to null here. The singleton is cleared through its private static field.
	 */
	@After
	public void tearDown() throws Exception {
		AppConfig.deviceDisplayName = null;
		Field f = AppHubHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Takes the content view, its first child, then that child's first child (the column of
	 * groups), and returns group n. Group n must be an IosLikeListContainer, or the cast throws.
	 */
	static ListView list(Activity a, int n) {
		ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		return ((IosLikeListContainer) column.getChildAt(n)).getListView();
	}

	static void click(Activity a, int n, int p) {
		ListView lv = list(a, n);
		lv.performItemClick(lv.getChildAt(p), p, p);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, and returns
	 * the text of the row's second child.
	 */
	static String shown(Activity a, int n, int p) {
		ListView lv = list(a, n);
		return ((TextView) ((ViewGroup) lv.getAdapter().getView(p, null, lv)).getChildAt(1)).getText().toString();
	}

	/**
	 * -1 means no engine has been stored yet.
	 */
	static int stored(Activity a) {
		return SettingsHelper.getInstance(a).getPreferences().getInt("search_domain", -1);
	}

	static SearchDomainSettings pick(Intent in, int p) {
		SearchDomainSettings a = Robolectric.buildActivity(SearchDomainSettings.class, in).setup().get();
		click(a, 0, p);
		return a;
	}

	@Test
	public void deviceNameAndEngineChoice() throws Exception {
		// Seeds engine 3, so the later check shows that the pick of row 0 overwrites it.
		SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).getPreferences().edit().putInt("search_domain", 3).commit();
		SearchPageSettings page = Robolectric.buildActivity(SearchPageSettings.class).setup().get();
		// Each name is confirmed with the dialog's OK button. The test expects only "Phone" to be
		// kept, so the nine-character name and the empty name leave the stored and shown name
		// unchanged.
		for (String name : new String[] {"Phone", "NineChars", ""}) {
			click(page, 0, 0);
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) shadowOf(d).getView()).setText(name);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(page.getMainLooper()).idle();
		}
		assertEquals("Phone", page.preferences.getString("device_name", null));
		assertEquals("Phone", shown(page, 0, 0));
		click(page, 1, 0);
		// The same intent starts SearchDomainSettings and later matches its result back to the
		// page.
		Intent in = shadowOf(page).getNextStartedActivityForResult().intent;
		SearchDomainSettings s = pick(in, 0);
		assertTrue(s.isFinishing());
		assertEquals(0, stored(s));
		shadowOf(page).receiveResult(in, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals(page.getString(SearchDomainSettings.engineNameResIds[0]), shown(page, 1, 0));
	}

	/**
	 * Polls until the flag, which reads true when unset, turns false, for at most the ten seconds
	 * of Start.waitFor. Then it returns the showing dialog titled with the failure string, or
	 * null, which makes the caller's getButton throw.
	 */
	AlertDialog failure(Activity a) throws InterruptedException {
		Start.waitFor(() -> !PrefUtils.getBoolean(a, FLAG, true));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && a.getString(R.string.search_engine_failed_title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
		}
		return null;
	}

	@Test
	public void engineWithServerDownShowsFailureDialog() throws Exception {
		// Picking row 2 stores nothing at first (-1). OK on the failure dialog then finishes the
		// screen with engine 0 stored instead.
		SearchDomainSettings a = pick(new Intent(), 2);
		assertEquals(-1, stored(a));
		failure(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(0, stored(a));
		// With the flag now false, row 3 is expected to be stored at once, with no dialog.
		assertEquals(3, stored(pick(new Intent(), 3)));
		PrefUtils.putBoolean(a, FLAG, true);
		// With the flag true again, row 4 brings the dialog back, and its negative button keeps
		// the pick in both the result and the preferences.
		a = pick(new Intent(), 4);
		failure(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("search_domain", -1));
		assertEquals(4, stored(a));
	}
}
