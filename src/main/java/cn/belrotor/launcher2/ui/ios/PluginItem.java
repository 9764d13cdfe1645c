/*
 * Groups one plugin's info with the row views built for it, so later code can reach the toggle,
 * divider and settings row from a single object.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;
import android.widget.RelativeLayout;

import cn.belrotor.ioslikeui.IosLikeToggleButton;

/**
 * The views of one plugin row; the settings row and divider stay null for plugins without
 * settings.
 */
class PluginItem {
    private PluginInfo info;
    private View divider;
    private RelativeLayout settingsRow;
    private IosLikeToggleButton toggle;

    /**
     * The activity argument is not stored; every field starts null until its setter runs.
     */
    PluginItem(PluginSettingActivity activity) {
    }

    PluginInfo getInfo() { return info; }
    /**
     * Same field as getInfo; getSettingsView and getSettingsRow likewise return one field.
     */
    PluginInfo getPluginInfo() { return info; }
    void setPluginInfo(PluginInfo info) { this.info = info; }

    View getDivider() { return divider; }
    void setDivider(View divider) { this.divider = divider; }

    RelativeLayout getSettingsView() { return settingsRow; }
    RelativeLayout getSettingsRow() { return settingsRow; }
    void setSettingsRow(RelativeLayout settingsRow) { this.settingsRow = settingsRow; }

    IosLikeToggleButton getToggle() { return toggle; }
    void setToggle(IosLikeToggleButton toggle) { this.toggle = toggle; }
}
