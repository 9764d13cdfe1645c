/*
 * Carries the apps removed by a package change to bindAppsRemoved, provided the callbacks captured
 * when it was posted are still the model's current callbacks.
 */
package cn.belrotor.launcher2;

import java.util.ArrayList;

class RemovedAppsRunnable implements
		Runnable {
	final PackageChangeRunnable owner;
	final ArrayList items;
	final ModelCallbacks callback;
	RemovedAppsRunnable(
			PackageChangeRunnable packageChangeRunnable , ModelCallbacks cb ,
			ArrayList array) {
		owner = packageChangeRunnable;
		callback = cb;
		items = array;
	}
	@Override
	public void run() {
		if (callback == owner.model.callbacks.get()) {
			callback.bindAppsRemoved(items);
		}
	}
}
