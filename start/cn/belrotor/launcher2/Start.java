// The host's part for a run under Robolectric: installs a few apps in the shadow package manager,
// starts the Launcher (or the activity named on the command line) as Android would, and prints the
// texts its screen shows. Tests use its helpers too.
package cn.belrotor.launcher2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrotor.stubserver.ReplacementServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		System.setProperty("start.activity", args.length > 0 ? args[0] : Launcher.class.getName());
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Installs an app with one launchable activity, pkg/.Main. */
	public static ComponentName installApp(String pkg, String label, long installTime) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.firstInstallTime = installTime;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(component, filter);
		return component;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the model's current load has been bound. */
	public static void waitForLoad() throws InterruptedException {
		final LauncherModel model = LauncherApplication.getInstance().getModel();
		waitFor(() -> model.loaderTask != null && model.loaderTask.loadFinished);
	}

	/** The views of the type in the activity's window (or under the view), in layout order. */
	public static <T> List<T> find(Object activityOrView, Class<T> type) {
		View v = activityOrView instanceof Activity ? ((Activity) activityOrView).getWindow().getDecorView()
				: (View) activityOrView;
		List<T> out = new ArrayList<>();
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(find(((ViewGroup) v).getChildAt(i), type));
		}
		return out;
	}

	@Test
	public void show() throws Exception {
		ReplacementServer server = null;
		try {
			server = ReplacementServer.start(80, new File("stubs/server-data.properties"));
		} catch (Exception e) {
			System.out.println("(replacement server not started here: " + e.getMessage() + ")");
		}
		ShadowEnvironment.setExternalStorageState("mounted");
		installApp("com.example.mail", "Mail", 3000);
		installApp("com.example.camera", "Camera", 1000);
		installApp("com.example.notes", "Notes", 2000);
		installApp("com.example.clock", "Clock", 4000);
		Class<? extends Activity> type = Class.forName(System.getProperty("start.activity"))
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		waitForLoad();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getTitle());
		for (TextView text : find(activity, TextView.class)) {
			if (text.isShown() && text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			}
		}
		if (server != null) {
			server.stop();
		}
	}
}
