/*
 * Forwards every click on its view to the icon designer activity's showOptions, which receives
 * nothing about the click.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class IconDesignerClickListener implements View.OnClickListener {
    final IosLikeIconDesignerActivity activity;

    IconDesignerClickListener(IosLikeIconDesignerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showOptions();
    }
}
