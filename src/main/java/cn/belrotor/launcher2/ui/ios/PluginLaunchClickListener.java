/*
 * Launches a plugin's own settings activity. The package name comes from the view's plugin_divider
 * tag, and the class is the package plus a dot plus the plugin_settings_row tag. For example, tags
 * com.foo and Settings start com.foo.Settings.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import cn.belrotor.launcher2.R;

//插件设置启动插件程序
class PluginLaunchClickListener implements View.OnClickListener {
    final PluginSettingActivity settingActivity;

    PluginLaunchClickListener(PluginSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    public void onClick(View view) {
        String packageName = view.getTag(R.id.plugin_divider).toString();
        ComponentName componentName = new ComponentName(packageName, packageName + "." + view.getTag(R.id.plugin_settings_row).toString());
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // The package is stored in a static field before the launch with request code 100.
        PluginSettingActivity.selectedPackage = packageName;
        this.settingActivity.startActivityForResult(intent, 100);
    }
}
