/*
 * Turns every plugin add or remove, whatever the package, into a RELOAD message; the handler then
 * clears the list, reloads the plugins and repopulates on the main looper.
 */
package cn.belrotor.launcher2.ui.ios;

import mobi.espier.launchercommon.plugin.PluginManager;

class PluginStateListener implements PluginManager.PluginListener {
    final PluginSettingActivity activity;

    PluginStateListener(PluginSettingActivity activity) {
        this.activity = activity;
    }

    public void onPluginAdded(String pkg) {
        activity.handler.sendEmptyMessage(PluginHandler.RELOAD);
    }

    public void onPluginRemoved(String pkg) {
        activity.handler.sendEmptyMessage(PluginHandler.RELOAD);
    }
}
