/*
 * Applies a package add, update, removal, unavailability or full reload to the model's app list.
 * It then drains the list's added, modified and removed buffers and posts each non-empty one to
 * the model handler for the callbacks. All of this runs while holding the app list's lock, so the
 * buffers are read and replaced as one step.
 */
package cn.belrotor.launcher2;

import android.content.Context;

import cn.belrotor.launcher2.util.LogUtil;

import java.util.ArrayList;

class PackageChangeRunnable implements Runnable {
	final LauncherModel model;
	// 1 add, 2 update, 3 remove, 4 unavailable
	int operation;
	String[] packages;

	public PackageChangeRunnable(LauncherModel model, int op , String[] packs) {
		this.model = model;
		this.operation = op;
		this.packages = packs;
	}

	@Override
	public void run() {
		final LauncherApplication context = LauncherModel.application;
		final String[] packages = this.packages;
		// A null array counts as empty, so cases 1 to 4 then do nothing; case 5 ignores the array.
		final int N = packages == null ? 0 : packages.length;
		synchronized (model.allAppsList) {
			switch (operation) {
			case 1:
				for (int i = 0; i < N; i++) {
					if (LauncherModel.shouldSkipPackage(context, packages[i])) {
						continue;
					}
					LogUtil.debug("Launcher.Model", "mAllAppsList.addPackage " + packages[i]);
					model.allAppsList.addPackage(context, packages[i]);
				}
				break;
			case 2:
				for (int i = 0; i < N; i++) {
					LogUtil.debug("Launcher.Model",
							"mAllAppsList.updatePackage "
									+ packages[i]);
					if (model.allAppsList.containsPackage(context,
							packages[i])) {
						model.allAppsList.updatePackage(context,
								packages[i]);

					} else {
						// An update for a package the list does not contain is handled as a
						// removal followed by an add.
						model.allAppsList.removePackage(packages[i]);
						model.allAppsList.addPackage(context,
										packages[i]);
					}
				}
				break;
			case 3:
				for (int i = 0; i < N; i++) {
					LogUtil.debug("Launcher.Model",
							"mAllAppsList.removePackage OP_REMOVE"
									+ packages[i]);
					model.allAppsList
							.removePackage(packages[i]);
				}
				break;
			case 4:
				for (int i = 0; i < N; i++) {
					LogUtil
							.debug("Launcher.Model" ,
									"mAllAppsList.removePackage OP_UNAVAILABLE"
											+ packages[i]);
					model.allAppsList.removeUnavailablePackage(packages[i]);
				}
				break;
			case 5:
				model.reloadAllApps(context);
				break;
			}

			ArrayList added = null;
			ArrayList modified = null;
			ArrayList removedApps = null;

			// Each non-empty buffer is handed off and replaced with a new list, so the posted
			// runnable gets a list the model no longer appends to.
			if (model.allAppsList.modified.size() > 0) {
				modified = model.allAppsList.modified;
				model.allAppsList.modified = new ArrayList<>();
			}
			if (model.allAppsList.added.size() > 0) {
				added = model.allAppsList.added;
				model.allAppsList.added = new ArrayList<>();
			}
			if (model.allAppsList.removed.size() > 0) {
				removedApps = model.allAppsList.removed;
				model.allAppsList.removed = new ArrayList<>();
			}

			final ModelCallbacks callbacks = model.callbacks != null ? (ModelCallbacks) model.callbacks.get()
					: null;

			if (callbacks == null) {
				LogUtil.warn(
						"Launcher.Model",
						"Nobody to tell about the new app.  Launcher is"
								+ " probably loading.");
				return;
			}

			// Operation 6 matches no case in the switch, so it changes nothing in the list and
			// only schedules the app-data refresh.
			if (operation == 6) {
				model.handler
						.post(new AppDataRefreshRunnable(this));
			}

			if (added != null) {
				model.handler.post(new AddedAppsRunnable(this,
						callbacks, added));
			}
			if (modified != null) {
				// Modified apps are refreshed here, with the callbacks object cast to Context,
				// before the update is posted.
				if (model.callbacks.get() != null) {
					model.refreshModifiedApps(
							(Context) model.callbacks
							.get(),
							modified);
				}
				model.handler
						.post(new UpdatedAppsRunnable(this,
								callbacks, modified));
			}
			if (removedApps != null) {
				model.handler.post(new RemovedAppsRunnable(this,
						callbacks,
						removedApps));
			}
		}
	}
}
