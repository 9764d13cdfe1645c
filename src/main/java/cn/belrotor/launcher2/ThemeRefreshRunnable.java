/*
 * Asks ThemeUtils to refresh the theme for the application, passing false.
 */
package cn.belrotor.launcher2;

import cn.belrotor.theme.manager.util.ThemeUtils;

class ThemeRefreshRunnable implements Runnable {
	final LoaderTask owner;
	ThemeRefreshRunnable(LoaderTask task) {
		owner = task;
	}
	@Override
	public void run() {
		ThemeUtils.refreshTheme(LauncherModel.application, false);
	}
}
