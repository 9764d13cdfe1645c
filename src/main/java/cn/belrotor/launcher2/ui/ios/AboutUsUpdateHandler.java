/*
 * Handler callback that opens the update dialog on a message with what 2, the code
 * AboutUsUpdateCheckTask posts after it finds an update.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Handler;
import android.os.Message;

class AboutUsUpdateHandler implements Handler.Callback {
    final AboutUsActivity activity;

    AboutUsUpdateHandler(AboutUsActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 2: {
                this.activity.showUpdateDialog();
            }
        }

        return false;
    }
}
