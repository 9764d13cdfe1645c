/*
 * Hands a batch of apps gathered by LoaderTask to bindAppsAdded with true, on the callbacks that
 * were current when the runnable was created.
 */
package cn.belrotor.launcher2;

import java.util.ArrayList;

class AppsBindRunnable implements Runnable {
	final LoaderTask owner;
	final ArrayList items;
	final ModelCallbacks callback;
	AppsBindRunnable(LoaderTask task , ModelCallbacks cb , ArrayList array) {
		owner = task;
		callback = cb;
		items = array;
	}
	@Override
	public void run() {
		// skip if the callbacks were replaced meanwhile
		if (callback == owner.model.callbacks.get()) {
			callback.bindAppsAdded(items, true);
		}
	}
}
