/*
 * Confirm-button listener that sends the icon sort activity's pending message, which
 * IconBackupRestoreItemListener sets to what 17 before showing the restore dialog.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class RestoreConfirmListener implements View.OnClickListener {
    final IconBackupRestoreItemListener owner;

    RestoreConfirmListener(IconBackupRestoreItemListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        IconSortActivity.sendMessage(this.owner.activity, this.owner.activity.pendingMessage);
    }
}
