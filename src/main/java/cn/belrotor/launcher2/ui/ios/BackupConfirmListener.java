/*
 * Confirm-button listener that sends the icon sort activity's pending message, which
 * IconBackupRestoreItemListener sets to what 18 before showing the backup dialog.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class BackupConfirmListener implements View.OnClickListener {
    final IconBackupRestoreItemListener owner;

    BackupConfirmListener(IconBackupRestoreItemListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        IconSortActivity.sendMessage(this.owner.activity, this.owner.activity.pendingMessage);
    }
}
