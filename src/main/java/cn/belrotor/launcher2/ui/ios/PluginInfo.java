/*
 * Plain holder of one plugin's details with no checks in its setters, so any field stays null or
 * false until something sets it. getPageFlag and getSettingRequest read the same field.
 * serviceAction and pageEnabled can only be set from outside, since this class gives them setters
 * but no getters.
 */
package cn.belrotor.launcher2.ui.ios;

import android.graphics.drawable.Drawable;

/**
 * One plugin service found by PluginSettingActivity.loadPlugins.
 */
class PluginInfo {
    private String settingActivity;
    // The setting_isRequest metadata value ("yes" when the plugin owns a launcher page).
    private String settingRequest;
    private String serviceAction;
    private String version;
    private Drawable icon;
    private String packageName;
    private String label;
    private boolean hasSettings;
    private boolean pageEnabled;

    String getSettingActivity() { return settingActivity; }
    void setSettingActivity(String settingActivity) { this.settingActivity = settingActivity; }

    String getSettingRequest() { return settingRequest; }
    String getPageFlag() { return settingRequest; }
    void setSettingRequest(String settingRequest) { this.settingRequest = settingRequest; }

    void setServiceAction(String serviceAction) { this.serviceAction = serviceAction; }

    String getVersion() { return version; }
    void setVersion(String version) { this.version = version; }

    Drawable getIcon() { return icon; }
    void setIcon(Drawable icon) { this.icon = icon; }

    String getPackageName() { return packageName; }
    void setPackageName(String packageName) { this.packageName = packageName; }

    String getLabel() { return label; }
    void setLabel(String label) { this.label = label; }

    boolean hasSettings() { return hasSettings; }
    void setHasSettings(boolean hasSettings) { this.hasSettings = hasSettings; }

    void setPageEnabled(boolean pageEnabled) { this.pageEnabled = pageEnabled; }
}
