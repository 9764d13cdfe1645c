/*
 * Forwards every click on its view to the owning about activity's update check, ignoring which
 * view was clicked.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.checkForUpdate();
    }
}
