/*
 * When the launcher reports ready, posts POPULATE so the plugin screen's handler clears and
 * rebuilds its plugin list on the main looper.
 */
package cn.belrotor.launcher2.ui.ios;

import cn.belrotor.launcher2.Launcher;

class LauncherReadyListener implements Launcher.OnReadyListener {
    final PluginSettingActivity activity;

    LauncherReadyListener(PluginSettingActivity activity) {
        this.activity = activity;
    }

    public void onLauncherReady() {
        activity.handler.sendEmptyMessage(PluginHandler.POPULATE);
    }
}
