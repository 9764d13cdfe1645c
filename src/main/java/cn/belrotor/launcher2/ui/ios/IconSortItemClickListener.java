/*
 * Maps the key of the clicked icon sort row to a message for the activity's handler, sends it, and
 * then starts the Launcher activity. Sort rows share what 16 and carry the sort order in arg1.
 * Restore and backup use what 17 and 18, the same codes that IconBackupRestoreItemListener sends.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.launcher2.Launcher;

class IconSortItemClickListener implements AdapterView.OnItemClickListener {
    final IconSortActivity activity;

    IconSortItemClickListener(IconSortActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = null;
        String textValue = ((ListItem)parent.getItemAtPosition(position)).getKey();
        // Keys compare case-insensitively and map to arg1 as follows: system 0, alphabetical 1,
        // installation_time 2, frequency 3. For example, "Frequency" yields what 16 with arg1 3.
        if("system".equalsIgnoreCase(textValue)) {
            message = Message.obtain(this.activity.handler, 16, 0, 0);
        }
        else {
            if("alphabetical".equalsIgnoreCase(textValue)) {
                message = Message.obtain(this.activity.handler, 16, 1, 0);
            }
            else {
                if("installation_time".equalsIgnoreCase(textValue)) {
                    message = Message.obtain(this.activity.handler, 16, 2, 0);
                }
                else {
                    if("frequency".equalsIgnoreCase(textValue)) {
                        message = Message.obtain(this.activity.handler, 16, 3, 0);
                    }
                    else if("restore".equalsIgnoreCase(textValue)) {
                        message = Message.obtain(this.activity.handler, 17);
                    } else if("backup".equalsIgnoreCase(textValue)) {
                        message = Message.obtain(this.activity.handler, 18);
                    }
                }
            }
        }

        // The send is skipped when the activity has no handler.
        if(this.activity.handler != null) {
            this.activity.handler.sendMessage(message);
        }
        // The Launcher is started on every click, whether or not a message was sent.
        Intent s = new Intent(this.activity, Launcher.class);
        this.activity.startActivity(s);
    }
}
