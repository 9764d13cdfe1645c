/*
 * Worker thread that prepares its own Looper, shows the screen-level-changed text through
 * IosLikeToast, and then blocks in Looper.loop so the toast can run on this thread.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Looper;

import cn.belrotor.ioslikeui.IosLikeToast;
import cn.belrotor.launcher2.R;

class AdvanceSettingsMessageThread extends Thread {
    final AdvanceSettingsActivity activity;

    AdvanceSettingsMessageThread(AdvanceSettingsActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public void run() {
        Looper.prepare();
        String text = "";
        // If the string lookup fails, the exception is swallowed and the toast shows an empty
        // text.
        try {
            text = this.activity.context.getResources().getString(R.string.screen_level_changed);
        }
        catch (Exception e) {

        }

        IosLikeToast.show(this.activity.context, text, false);
        Looper.loop();
    }
}
