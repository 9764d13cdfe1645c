/*
 * Handles the restore and backup rows of the icon sort list. Both paths check that external
 * storage is mounted and store a handler message on the activity as pendingMessage: what 17 for
 * restore, 18 for backup. If no backup file exists, the message is sent at once. Otherwise a
 * confirm dialog is shown, and its listener sends the message later. Rows with any other key do
 * nothing.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ConfirmDialog;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class IconBackupRestoreItemListener implements AdapterView.OnItemClickListener {
    final IconSortActivity activity;

    IconBackupRestoreItemListener(IconSortActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = LauncherApplication.getInstance().getStorageDir(1) + "/espier_launcher_backup";
        File f = new File(filename);
        // File.lastModified gives 0 for a missing file, so t then holds the formatted epoch, but t
        // is shown only when the file exists.
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.lastModified()));
        // Keys are matched case-insensitively, so "Restore" and "restore" behave the same.
        String key = ((ListItem)parent.getItemAtPosition(position)).getKey();
        if("restore".equalsIgnoreCase(key)) {
            // For restore, the pending message is replaced before the storage check, so it changes
            // even when storage is unavailable.
            this.activity.pendingMessage = Message.obtain(this.activity.handler, 17);
            if("mounted".equals(Environment.getExternalStorageState())) {
                if(f.exists()) {
                    // The dialog title is the restore prefix, the backup's modification time and a
                    // closing parenthesis.
                    ConfirmDialog.show(this.activity, this.activity.getResources().getString(R.string.restore_prefix) + t + ")", this.activity.getResources().getString(R.string.backup_confirm_message), new RestoreConfirmListener(this), this.activity);
                } else {
                    IconSortActivity.sendMessage(this.activity, this.activity.pendingMessage);
                }
            }
            else {
                this.activity.showToast(R.string.storage_unavailable);
            }
        }
        else {
            if("backup".equalsIgnoreCase(key)) {
                if("mounted".equals(Environment.getExternalStorageState())) {
                    // Unlike restore, backup sets the pending message only after storage is known
                    // to be mounted.
                    this.activity.pendingMessage = Message.obtain(this.activity.handler, 18);
                    if(f.exists()) {
                        ConfirmDialog.show(this.activity, this.activity.getResources().getString(R.string.backup_replace_prefix) + t + ")?", this.activity.getResources().getString(R.string.backup_confirm_message), new BackupConfirmListener(this), this.activity);
                    } else {
                        IconSortActivity.sendMessage(this.activity, this.activity.pendingMessage);
                    }
                }
                else {
                    this.activity.showToast(R.string.storage_unavailable);
                }
            }
        }
    }
}
