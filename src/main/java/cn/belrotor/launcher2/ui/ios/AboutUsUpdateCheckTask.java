/*
 * Runnable that asks the update service about this app's channel and reports the outcome. When an
 * update is available, it stores the apk link and change log on the activity and posts a what-2
 * message to the activity's handler. Otherwise it shows a toast.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Message;

import cn.belrotor.launcher2.ChannelUtil;
import cn.belrotor.launcher2.R;
import cn.belrotor.update.api.UpdateApi;

import java.util.Map;

class AboutUsUpdateCheckTask implements Runnable {
    final AboutUsActivity activity;

    AboutUsUpdateCheckTask(AboutUsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Map result = UpdateApi.checkUpdate(this.activity, ChannelUtil.getChannel(this.activity));
        // Flag "1" means an update exists and "0" means the app is already the latest. Any other
        // value, including a missing key, shows the failure toast.
        if("1".equals(result.get("isUpdateFlag"))) {
            this.activity.apkUrl = (String) result.get("apk_url");
            this.activity.versionChangeLog = (String) result.get("ver_change");
            // The activity fields are filled before the message is sent, so they are set by the
            // time the handler runs.
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        }
        else {
            if("0".equals(result.get("isUpdateFlag"))) {
                AboutUsActivity.showToast(this.activity, R.string.update_latest);
            }
            else {
                AboutUsActivity.showToast(this.activity, R.string.update_failed);
            }
        }
    }
}
