/*
 * Applies the widget settings and then finishes the screen, in that order, on every click of its
 * view.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class WidgetSettingsDoneListener implements View.OnClickListener {
    final WidgetSettings settings;

    WidgetSettingsDoneListener(WidgetSettings settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        this.settings.applySettings();
        this.settings.finish();
    }
}
