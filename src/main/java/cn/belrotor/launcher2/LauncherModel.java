package cn.belrotor.launcher2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the launcher's apps. Loads and package changes run one after another on the worker
 * thread; what they find is bound on the main thread through handler.
 */
public class LauncherModel extends BroadcastReceiver {
	static LauncherApplication application;
	WeakReference callbacks;
	final AllAppsList allAppsList = new AllAppsList();
	final Handler handler = new Handler(Looper.getMainLooper());
	final Handler worker;
	LoadObserver loadObserver;
	ArrayList restoreInfo;
	LoaderTask loaderTask;

	interface LoadObserver {
		void onLoadFinished();
	}

	LauncherModel(LauncherApplication app) {
		application = app;
		HandlerThread thread = new HandlerThread("launcher-loader");
		thread.start();
		worker = new Handler(thread.getLooper());
	}

	void initialize(ModelCallbacks cb, LoadObserver observer) {
		callbacks = new WeakReference(cb);
		loadObserver = observer;
	}

	/** Loads for the Launcher; before one has started there is nothing to load for: it loads as it starts. */
	public void startLoader() {
		if (callbacks == null) {
			return;
		}
		loaderTask = new LoaderTask(application, this);
		worker.post(loaderTask);
	}

	void enqueue(Runnable r) {
		worker.post(r);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
		int op = 0;
		if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
			op = 1;
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			op = 4;
		} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			op = 5;
		} else if (intent.getData() != null) {
			packages = new String[] {intent.getData().getSchemeSpecificPart()};
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
					|| (Intent.ACTION_PACKAGE_ADDED.equals(action) && replacing)) {
				op = 2;
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				op = 1;
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
				op = 3;
			}
		}
		if (op != 0) {
			enqueue(new PackageChangeRunnable(this, op, packages));
		}
	}

	/** Hidden apps (the applock table) and the launcher itself are not shown. */
	public static boolean shouldSkipPackage(Context context, String packageName) {
		if (context.getPackageName().equals(packageName)) {
			return true;
		}
		Cursor c = context.getContentResolver().query(AppLockUris.plainUri, null, "package_name=?",
				new String[] {packageName}, null);
		boolean hidden = c.getCount() > 0;
		c.close();
		return hidden;
	}

	void reloadAllApps(Context context) {
		startLoader();
	}

	/** Saves the new titles of the modified apps. */
	void refreshModifiedApps(Context context, ArrayList modified) {
		ContentValues values = new ContentValues();
		for (ItemInfo item : (ArrayList<ItemInfo>) modified) {
			if (item.id != -1) {
				values.put("title", item.title.toString());
				context.getContentResolver().update(FavoritesContent.getItemUri(item.id, false), values, null, null);
			}
		}
	}
}
