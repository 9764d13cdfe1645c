/*
 * Forwards every click on its view to the hide-app settings activity's first-button handler,
 * without passing the clicked view.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class HideAppFirstClickListener implements View.OnClickListener {
    final HideAppSettingActivity activity;

    HideAppFirstClickListener(HideAppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onFirstButtonClick();
    }
}
