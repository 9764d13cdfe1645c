package cn.belrotor.launcher2.ui.ios.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ToggleChangeListener;
import cn.belrotor.launcher2.ui.ios.IosLikeSettingActivity;

public class TaskViewWidgetSwitchCb implements ToggleChangeListener {

    /**
     * The toggle lives in the main settings screen, so its context is that activity.
     */
    public void onToggleChanged(IosLikeToggleButton button, boolean checked) {
        Context context = button.getContext();
        SettingsHelper.getInstance(context).getPreferences().edit()
                .putBoolean("taskview_widget_switch", checked).commit();
        ((IosLikeSettingActivity) context).setTaskViewWidgetEnabled(checked);
    }
}
