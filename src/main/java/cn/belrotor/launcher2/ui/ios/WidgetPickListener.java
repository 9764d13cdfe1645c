package cn.belrotor.launcher2.ui.ios;

import mobi.espier.apphub.model.DownloadItem;
import mobi.espier.common.callback.ActionCallback;
import mobi.espier.utils.PrefUtils;

/**
 * Result of the remove-AppHub request: on success the flag keeps the launcher from showing AppHub.
 */
class WidgetPickListener implements ActionCallback {
    final IosLikeSettingActivity activity;

    WidgetPickListener(IosLikeSettingActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onComplete(DownloadItem item) {
        PrefUtils.putBoolean(this.activity, "remove_apphub_flag", true);
    }

    public void onFailure(DownloadItem item) {
    }
}
