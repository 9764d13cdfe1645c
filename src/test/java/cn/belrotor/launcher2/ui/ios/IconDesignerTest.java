/*
 * Tests the icon designer, which opens from a long click on the first grid item, and how scaling
 * rules and designs change that item's grid icon. child() returns the content root for a negative
 * index, otherwise one of its children. pick() opens a designer option, runs the picker it starts
 * and feeds back the picker's result. rows() reads the custom icon table. iconWidth() pauses and
 * resumes the launcher and measures item 0's top drawable. The tests rely on that resume to pick
 * up saved changes.
 */
package cn.belrotor.launcher2.ui.ios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.belrotor.launcher2.CustomIconColumns;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.ShortcutItem;
import cn.belrotor.launcher2.Start;
import cn.belrotor.launcher2.apphub.AppHubManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class IconDesignerTest {
	@After
	public void tearDown() {
		AppHubManager.clear();
	}

	static View child(Activity a, int i) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// A negative i returns the root view itself; any other i returns that child of the root.
		return i < 0 ? v : ((ViewGroup) v).getChildAt(i);
	}

	static IosLikeIconDesignerActivity designer(Launcher launcher) {
		// The designer is built with the started intent so that it receives the item's extras.
		launcher.onItemLongClick(null, null, 0, 0);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(IosLikeIconDesignerActivity.class, started).setup().get();
	}

	// Opens the designer's option, taps the picker's row and hands its result back.
	static void pick(IosLikeIconDesignerActivity d, int option, int row, String expectedPicker) throws Exception {
		// Child 0 opens the option dialog, and the option index chooses which picker is started;
		// the test checks this by the picker's short class name.
		child(d, 0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		IntentForResult r = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(expectedPicker, r.intent.getComponent().getShortClassName());
		Activity p = Robolectric.buildActivity(Class.forName(r.intent.getComponent().getClassName())
				.asSubclass(Activity.class), r.intent).setup().get();
		Start.find(p, AdapterView.class).get(0).performItemClick(null, row, row);
		assertTrue(p.isFinishing());
		shadowOf(d).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static Cursor rows(Activity a) {
		return a.getContentResolver().query(CustomIconColumns.notifyUri, null, null, null, null);
	}

	static int iconWidth(ActivityController<Launcher> c) {
		c.pause().resume();
		GridView grid = (GridView) child(c.get(), -1);
		// getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
		// the label.
		return ((TextView) grid.getAdapter().getView(0, null, grid)).getCompoundDrawables()[1].getBounds().width();
	}

	@Test
	public void scalingRulesSizeTheGridIcon() throws Exception {
		Start.installApp("com.example.a", "Alpha", 1);
		ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		float density = c.get().getResources().getDisplayMetrics().density;
		// With no rule set, the icon is 48dp, rounded after multiplying by density.
		assertEquals(Math.round(48 * density), iconWidth(c));
		// Font and icon: Small for every icon
		Activity font = Robolectric.buildActivity(FontAndIconSettings.class).setup().get();
		// Picker row 4 gives every icon 36dp once the button saves it.
		AboutFontWidgetTest.pick(font, IosLikeScalingRuleActivity.class, 4);
		AboutFontWidgetTest.press(font);
		assertEquals(Math.round(36 * density), iconWidth(c));
		// the designer opens with that rule and gives the item its own
		IosLikeIconDesignerActivity d = designer(c.get());
		// The designer receives the global rule 4 in its intent.
		assertEquals(4, d.getIntent().getIntExtra("scaling_rule_value_key", -1));
		// Option 2 opens the scaling picker, and row 2 there gives this item 64dp once child 1
		// saves the design.
		pick(d, 2, 2, ".ui.ios.IosLikeScalingRuleActivity");
		child(d, 1).performClick();
		assertEquals(Math.round(64 * density), iconWidth(c));
		// a removed app's design never reaches the next app installed
		c.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a")));
		Start.installApp("com.example.z", "Zoo", 2);
		c.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.z")));
		GridView grid = (GridView) child(c.get(), -1);
		Start.waitFor(() -> "Zoo".contentEquals(((ShortcutItem) grid.getAdapter().getItem(0)).title));
		// The new app at position 0 is back at the global 36dp rather than the 64dp design.
		assertEquals(Math.round(36 * density), iconWidth(c));
	}

	@Test
	public void designsRestoresAndLauncherShowsIt() throws Exception {
		Start.installApp("com.example.a", "Alpha", 1);
		Start.installApp("com.example.b", "Bravo", 2);
		ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
		Start.waitForLoad();
		Launcher launcher = c.get();
		GridView grid = (GridView) child(launcher, -1);
		long itemId = ((ShortcutItem) grid.getAdapter().getItem(0)).id;

		IosLikeIconDesignerActivity d = designer(launcher);
		// Saving with nothing picked finishes the designer and writes no row.
		child(d, 1).performClick();
		assertTrue(d.isFinishing());
		assertEquals(0, rows(d).getCount());

		d = designer(launcher);
		// Option 0 picks an original icon and option 1 a background, and saving writes one row
		// keyed by the item's id. The pattern allows either package because the test does not fix
		// which app is item 0.
		pick(d, 0, 1, ".ui.ios.IosLikeIconOriginalIconActivity");
		pick(d, 1, 2, ".ui.ios.IosLikeIconBackgroundActivity");
		child(d, 1).performClick();
		assertTrue(d.isFinishing());
		Cursor row = rows(d);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(itemId, row.getLong(row.getColumnIndexOrThrow("item_id")));
		String path = row.getString(row.getColumnIndexOrThrow("custom_path"));
		assertTrue(path.matches("app/com\\.example\\.[ab]/com\\.example\\.[ab]\\.Main"));
		assertEquals("bg_2", row.getString(row.getColumnIndexOrThrow("background")));
		c.pause().resume();
		// A designed icon is drawn as a LayerDrawable.
		assertTrue(((TextView) grid.getAdapter().getView(0, null, grid)).getCompoundDrawables()[1] instanceof LayerDrawable);

		// a second design changes only the background of the same row
		d = designer(launcher);
		pick(d, 1, 3, ".ui.ios.IosLikeIconBackgroundActivity");
		child(d, 1).performClick();
		row = rows(d);
		// The second save updates the existing row: still one row, the same custom_path, only the
		// background changed to bg_3.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(path, row.getString(row.getColumnIndexOrThrow("custom_path")));
		assertEquals("bg_3", row.getString(row.getColumnIndexOrThrow("background")));

		d = designer(launcher);
		// Child 2 deletes the design: the table is empty again and the icon is no longer layered.
		child(d, 2).performClick();
		assertTrue(d.isFinishing());
		assertEquals(0, rows(d).getCount());
		c.pause().resume();
		assertFalse(((TextView) grid.getAdapter().getView(0, null, grid)).getCompoundDrawables()[1] instanceof LayerDrawable);
	}
}
