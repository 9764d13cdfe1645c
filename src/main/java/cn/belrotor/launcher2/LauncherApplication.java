/*
 * Creates the single LauncherModel at process start and registers it for package and storage
 * broadcasts. It also holds the state that the Launcher and restore screens share with the model:
 * the current Launcher, the restore callbacks and the restoring flag.
 */
package cn.belrotor.launcher2;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

public class LauncherApplication extends Application {
	private static LauncherApplication instance;
	/**
	 * Volatile so that a change made on one thread is seen by code reading it on another.
	 */
	static volatile boolean restoring;
	RestoreCallbacks restoreCallbacks;
	Launcher launcher;
	private LauncherModel model;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		model = new LauncherModel(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: data URI, and a filter with actions only would not
		// match them.
		filter.addDataScheme("package");
		registerReceiver(model, filter);
		// A separate filter without a data scheme is needed: these broadcasts carry no data, and a
		// filter with a scheme would reject them.
		filter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(model, filter);
	}

	public static LauncherApplication getInstance() {
		return instance;
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public LauncherModel getModel() {
		return model;
	}

	public static boolean isRestoring() {
		return restoring;
	}

	public RestoreCallbacks getRestoreCallbacks() {
		return restoreCallbacks;
	}

	/** The folder of one kind of the launcher's files (1 backups, 5 AppHub) on external storage. */
	public String getStorageDir(int kind) {
		// For example, kind 1 gives <external storage>/.espierlauncher/1.
		return Environment.getExternalStorageDirectory() + "/.espierlauncher/" + kind;
	}
}
