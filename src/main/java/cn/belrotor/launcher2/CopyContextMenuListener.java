/*
 * Fills each context menu it creates with one item titled Copy, whatever the view or menu info.
 */
package cn.belrotor.launcher2;

import android.view.ContextMenu;
import android.view.View;

class CopyContextMenuListener implements View.OnCreateContextMenuListener {
	final LauncherRevive owner;
	CopyContextMenuListener(LauncherRevive lr) {
		owner = lr;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("Copy");
	}
}
