/*
 * Carries the apps newly added by a package change to the callbacks, calling bindAppsAdded with
 * true, but only if those callbacks are still the model's current ones when it runs.
 */
package cn.belrotor.launcher2;

import java.util.ArrayList;

class AddedAppsRunnable implements
		Runnable {
	final PackageChangeRunnable owner;
	final ArrayList items;
	final ModelCallbacks callback;
	AddedAppsRunnable(PackageChangeRunnable packageChangeRunnable ,
			ModelCallbacks cb , ArrayList added) {
		owner = packageChangeRunnable;
		callback = cb;
		items = added;
	}

	@Override
	public void run() {
		if (callback == owner.model.callbacks
				.get()) {
			callback.bindAppsAdded(
					items, true);
		}
	}
}
