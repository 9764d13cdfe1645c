/*
 * Closes the browser shortcut settings activity on any click of the view it is attached to.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class BrowserShortcutCloseListener implements View.OnClickListener {
    final SettingsBrowserShortcutActivity activity;

    BrowserShortcutCloseListener(SettingsBrowserShortcutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
