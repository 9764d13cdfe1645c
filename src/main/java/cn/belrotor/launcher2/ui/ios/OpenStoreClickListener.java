/*
 * Forwards any click on the attached view to the plugin screen's openOnlinePlugins, ignoring which
 * view was clicked.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class OpenStoreClickListener implements View.OnClickListener {
    final PluginSettingActivity activity;

    OpenStoreClickListener(PluginSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.openOnlinePlugins();
    }
}
