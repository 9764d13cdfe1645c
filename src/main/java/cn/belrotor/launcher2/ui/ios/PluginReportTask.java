/*
 * Reports installed plugins with the application context, then posts POPULATE so the list is
 * rebuilt on the main looper afterwards.
 */
package cn.belrotor.launcher2.ui.ios;

class PluginReportTask implements Runnable {
    final PluginSettingActivity activity;

    PluginReportTask(PluginSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.reportInstalledPlugins(activity.getApplicationContext());
        activity.handler.sendEmptyMessage(PluginHandler.POPULATE);
    }
}
