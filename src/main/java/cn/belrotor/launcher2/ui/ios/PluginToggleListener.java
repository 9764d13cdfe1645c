/*
 * Reacts to a plugin toggle by walking every plugin item in the settings activity. It writes the
 * enabled state under plugin_page_enable_ plus the package, and shows or hides the matching item's
 * settings. The toggled plugin is the one whose package name equals the button's tag. Items whose
 * page flag is yes also ask the Launcher to update the plugin page, with code 1 on enable and 2 on
 * disable. The two branches run the same loop and differ only in that code and in show versus
 * hide.
 */
package cn.belrotor.launcher2.ui.ios;

import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ToggleChangeListener;
import cn.belrotor.launcher2.Launcher;

//插件设置开启关闭
class PluginToggleListener implements ToggleChangeListener {
    final PluginSettingActivity settingActivity;

    PluginToggleListener(PluginSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onToggleChanged(IosLikeToggleButton button, boolean enabled) {
        String packageName;
        if(enabled) {
            // With no plugin items, the toggle changes nothing, not even the preference.
            if(!this.settingActivity.pluginViews.isEmpty()) {
                int count = this.settingActivity.pluginViews.size();
                int index;
                for(index = 0; index < count; ++index) {
                    PluginItem item = (PluginItem) this.settingActivity.pluginViews.get(index);
                    // For a page item, nothing is written unless its package matches the button's
                    // tag.
                    if("yes".equals(item.getInfo().getPageFlag())) {
                        if(!button.getTag().toString().equals(item.getInfo().getPackageName())) {
                            continue;
                        }

                        this.settingActivity.pluginPrefs.putBoolean("plugin_page_enable_" + item.getInfo().getPackageName(), enabled);
                        packageName = item.getInfo().getPackageName();
                        Launcher.updatePluginPage(this.settingActivity, packageName, 1);
                        this.settingActivity.showPluginSettings(index);
                        continue;
                    }

                    // For other items, the key comes from the button's tag rather than the item.
                    // The write therefore runs once per such item, matching or not, and always
                    // stores the same key and value.
                    this.settingActivity.pluginPrefs.putBoolean("plugin_page_enable_" + button.getTag(), enabled);
                    // Settings are shown only for the matching item, and only if it has a settings
                    // view.
                    if(item.getSettingsView() == null || !button.getTag().toString().equals(item.getInfo().getPackageName())) {
                        continue;
                    }

                    this.settingActivity.showPluginSettings(index);
                }
            }
        }
        else if(!this.settingActivity.pluginViews.isEmpty()) {
            int count = this.settingActivity.pluginViews.size();
            int index;
            for(index = 0; index < count; ++index) {
                PluginItem item = (PluginItem) this.settingActivity.pluginViews.get(index);
                // These are the same checks as the enable loop, with page code 2 and hiding
                // instead of showing.
                if("yes".equals(item.getInfo().getPageFlag())) {
                    packageName = item.getInfo().getPackageName();
                    if(!button.getTag().toString().equals(packageName)) {
                        continue;
                    }

                    this.settingActivity.pluginPrefs.putBoolean("plugin_page_enable_" + packageName, enabled);
                    Launcher.updatePluginPage(this.settingActivity, packageName, 2);
                    this.settingActivity.hidePluginSettings(index);
                    continue;
                }

                this.settingActivity.pluginPrefs.putBoolean("plugin_page_enable_" + button.getTag(), enabled);
                if(item.getSettingsView() == null || !button.getTag().toString().equals(item.getInfo().getPackageName())) {
                    continue;
                }

                this.settingActivity.hidePluginSettings(index);
            }
        }
    }
}
