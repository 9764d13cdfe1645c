/*
 * Tests the About screen's update check against a ReplacementServer, and the font-and-icon and
 * widget screens that open a picker activity and keep its choice. serve() rewrites the properties
 * file the server reads, with a chosen versionCode. The helpers find views through Start.find,
 * click list rows and the first Button, and wait for toasts. pick() runs the start-for-result
 * round trip by hand: it builds the started picker, taps a row and feeds the picker's result back.
 */
package cn.belrotor.launcher2.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.launcher2.Start;
import cn.belrotor.stubserver.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFontWidgetTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ReplacementServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	void serve(int versionCode) throws Exception {
		// The earlier server is stopped first so the new one can take port 80.
		if (server != null) server.stop();
		File f = tmp.newFile();
		Files.write(f.toPath(), ("update.versionCode=" + versionCode + "\nupdate.apk_url=http://x/a.apk\nupdate.ver_change=Faster start\n").getBytes());
		server = ReplacementServer.start(80, f);
	}

	static List<String> texts(Activity a) throws Exception {
		// The condition holds at once; the call is made only for the wait it does before the views
		// are read.
		Start.waitFor(() -> true);
		List<String> out = new ArrayList<>();
		for (TextView t : Start.find(a, TextView.class)) out.add(t.getText().toString());
		return out;
	}

	static void clickRow(Activity a, int position) {
		ListView lv = Start.find(a, ListView.class).get(0);
		// getChildAt(position) matches the adapter position only while the list is not scrolled.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	static void press(Activity a) {
		Start.find(a, Button.class).get(0).performClick();
	}

	static void waitToast(String text) throws Exception {
		Start.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionAndAnswersOfTheUpdateServer() throws Exception {
		// The served versionCode 2 is above the installed one, which the request reports as
		// versionCode=1, so a dialog shows the change text.
		serve(2);
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertTrue(texts(about).contains("1.0"));
		press(about);
		Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Faster start", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.requests().get(0).contains("versionCode=1"));
		// With versionCode 1 the installed app is current, so only a toast is shown.
		serve(1);
		press(about);
		waitToast("You have the latest version");
		// With no server the check fails and a different toast is shown.
		server.stop();
		server = null;
		press(about);
		waitToast("Could not check for updates");
	}

	// Opens the picker from the row, picks a row there and hands its result back.
	static void pick(Activity a, Class<? extends Activity> picker, int position) throws Exception {
		clickRow(a, 0);
		ShadowActivity s = shadowOf(a);
		Intent started = s.getNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), started.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, started).setup().get();
		clickRow(p, position);
		// A picker that has finished has set its result, which receiveResult then hands to the
		// settings screen.
		assertTrue(p.isFinishing());
		s.receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void chosenScalingRuleIsStoredByTheButton() throws Exception {
		Activity a = Robolectric.buildActivity(FontAndIconSettings.class).setup().get();
		// Row 1 of the scaling picker is Fit inside. The label shows before saving, and a new
		// screen still shows it after the button, which proves it was stored.
		pick(a, IosLikeScalingRuleActivity.class, 1);
		assertTrue(texts(a).contains("Fit inside"));
		press(a);
		waitToast("Scaling rule saved");
		assertTrue(texts(Robolectric.buildActivity(FontAndIconSettings.class).setup().get()).contains("Fit inside"));
	}

	@Test
	public void chosenWidgetEffectIsStoredByDone() throws Exception {
		Activity a = Robolectric.buildActivity(WidgetSettings.class).setup().get();
		// Row 2 of the effect picker is Zoom; pressing Done both finishes the screen and stores
		// the choice.
		pick(a, WidgetEffectSettings.class, 2);
		assertTrue(texts(a).contains("Zoom"));
		press(a);
		assertTrue(a.isFinishing());
		waitToast("Widget effect saved");
		assertTrue(texts(Robolectric.buildActivity(WidgetSettings.class).setup().get()).contains("Zoom"));
	}
}
