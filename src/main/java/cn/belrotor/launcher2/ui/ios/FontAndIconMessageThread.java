/*
 * Thread that shows a given toast text on its own Looper. It prepares the Looper, shows the toast,
 * then blocks in Looper.loop, which keeps the thread alive until the looper is quit.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Context;
import android.os.Looper;

import cn.belrotor.ioslikeui.IosLikeToast;

class FontAndIconMessageThread extends Thread {
    final Context context;
    final String message;
    final FontAndIconSettings settings;

    FontAndIconMessageThread(FontAndIconSettings settings, String name, Context ctx, String message) {
        super(name);
        this.settings = settings;
        this.context = ctx;
        this.message = message;
    }

    public void run() {
        Looper.prepare();
        IosLikeToast.show(this.context, this.message, false);
        Looper.loop();
    }
}
