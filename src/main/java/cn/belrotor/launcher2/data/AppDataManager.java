/*
 * Process-wide singleton that caches each installed package's first install time and the click
 * counts read from the userclicks provider. refresh rebuilds both maps, and the first refresh runs
 * in the constructor. Every accessor is synchronized on the instance, so readers never see a
 * half-rebuilt map.
 */
package cn.belrotor.launcher2.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

/**
 * Keeps each package's install time and its clicks on the launcher, for sorting.
 */
public class AppDataManager {
	private static AppDataManager instance;
	private final Context context;
	private final HashMap<String, Long> installTimes = new HashMap<>();
	private final HashMap<String, Integer> clicks = new HashMap<>();

	private AppDataManager(Context context) {
		this.context = context;
		refresh();
	}

	public static synchronized AppDataManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton holds no activity.
			instance = new AppDataManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void refresh() {
		installTimes.clear();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// firstInstallTime is in milliseconds since the epoch.
			installTimes.put(info.packageName, info.firstInstallTime);
		}
		clicks.clear();
		Cursor c = context.getContentResolver().query(
				Uri.parse("content://cn.belrotor.launcheri.settings/userclicks"), null, null, null, null);
		while (c.moveToNext()) {
			// If two rows share a package name, the later row's count wins.
			clicks.put(c.getString(c.getColumnIndexOrThrow("package_name")),
					c.getInt(c.getColumnIndexOrThrow("clicks")));
		}
		c.close();
	}

	public synchronized long getInstallTime(String packageName) {
		Long time = installTimes.get(packageName);
		// A package missing from the last refresh gives 0 rather than null.
		return time == null ? 0 : time;
	}

	public synchronized int getClicks(String packageName) {
		Integer count = clicks.get(packageName);
		// Counts are a snapshot from the last refresh, so new clicks show only after refresh runs
		// again.
		return count == null ? 0 : count;
	}
}
