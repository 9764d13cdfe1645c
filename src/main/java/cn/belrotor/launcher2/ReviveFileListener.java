/*
 * Receives files through FileCallback for a LauncherRevive instance and takes no action on them.
 */
package cn.belrotor.launcher2;

import cn.belrotor.lib.FileCallback;

import java.io.File;

class ReviveFileListener implements FileCallback {
	final LauncherRevive owner;

	ReviveFileListener(LauncherRevive lr) {
		owner = lr;
	}

	@Override
	public void onFile(File f) {
	}
}
