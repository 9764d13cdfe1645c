/*
 * Handler callback that, for a message with what 1, asks the about activity to show a message,
 * passing the message's arg1 as the argument.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Handler;
import android.os.Message;

class AboutUsShowMessageHandler implements Handler.Callback {
    final AboutUsActivity activity;

    AboutUsShowMessageHandler(AboutUsActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                AboutUsActivity.showMessage(this.activity, message.arg1);
            }
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
