/*
 * Only writes an info log line marking the end of a backup restore.
 */
package cn.belrotor.launcher2;

import cn.belrotor.launcher2.util.LogUtil;

class RestoreBackupEndRunnable implements Runnable {
	final LoaderTask owner;
	RestoreBackupEndRunnable(LoaderTask task) {
		owner = task;
	}
	@Override
	public void run() {
		LogUtil.info("Launcher.Model", "===========restore backup end===");
	}
}
