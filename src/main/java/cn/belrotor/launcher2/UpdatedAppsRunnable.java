/*
 * Delivers apps changed by a package update to bindAppsUpdated and then tells the app list the
 * updates are bound, only while the captured callbacks remain current.
 */
package cn.belrotor.launcher2;

import java.util.ArrayList;

class UpdatedAppsRunnable implements
		Runnable {
	final PackageChangeRunnable owner;
	final ArrayList items;
	final ModelCallbacks callback;
	UpdatedAppsRunnable(PackageChangeRunnable packageChangeRunnable,
			ModelCallbacks cb , ArrayList array) {
		owner = packageChangeRunnable;
		callback = cb;
		items = array;
	}
	@Override
	public void run() {
		if (callback == owner.model.callbacks.get()) {
			callback
					.bindAppsUpdated(items);
			owner.model.allAppsList
					.onUpdatesBound();
		}

	}
}
