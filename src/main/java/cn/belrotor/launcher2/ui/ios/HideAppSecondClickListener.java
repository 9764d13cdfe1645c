/*
 * Forwards every click on its view to the hide-app settings activity's second-button handler,
 * ignoring the view.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class HideAppSecondClickListener implements View.OnClickListener {
	final HideAppSettingActivity activity;

	HideAppSecondClickListener(HideAppSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onSecondButtonClick();
	}
}
