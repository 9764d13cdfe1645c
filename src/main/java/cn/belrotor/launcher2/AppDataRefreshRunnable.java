/*
 * Posted by the package-change task for operation 6, it asks the shared AppDataManager for the
 * application to refresh its data.
 */
package cn.belrotor.launcher2;

import cn.belrotor.launcher2.data.AppDataManager;

class AppDataRefreshRunnable implements Runnable {
	final PackageChangeRunnable owner;
	AppDataRefreshRunnable(PackageChangeRunnable packageChangeRunnable) {
		owner = packageChangeRunnable;
	}
	@Override
	public void run() {
		AppDataManager
				.getInstance(LauncherModel.application).refresh();
	}
}
