/*
 * Restore-default listener that flags the result intent, resets the dynamic icon value to 0 and
 * drops any custom icon before applying.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class IconDesignerRestoreDefaultListener implements View.OnClickListener {
    final IosLikeIconDesignerActivity activity;

    IconDesignerRestoreDefaultListener(IosLikeIconDesignerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.resultIntent.putExtra("icon_designer_restore_default_key", true);
        this.activity.designerIntent.putExtra("dynamic_icon_value_key", 0);
        this.activity.customIcon = null;
        // Called last, so it runs with the flag, the zero value and the cleared icon already in
        // place.
        this.activity.applyChanges();
    }
}
