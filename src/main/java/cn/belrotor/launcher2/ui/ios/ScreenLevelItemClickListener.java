/*
 * Handles a pick in the screen-level list. It moves the check mark from the old row to the new
 * one, stores the position under screen_level_style, and tells the Launcher which style to use.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.CheckItem;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.Settings;

class ScreenLevelItemClickListener implements AdapterView.OnItemClickListener {
    final AdvanceSettingsActivity activity;

    ScreenLevelItemClickListener(AdvanceSettingsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicking the row that is already selected does nothing.
        if(this.activity.selectedPosition != position) {
            CheckItem previous = (CheckItem) this.activity.screenLevelItems.get(this.activity.selectedPosition);
            CheckItem current = (CheckItem) this.activity.screenLevelItems.get(position);
            previous.checked = "false";
            current.checked = "true";
            this.activity.screenLevelAdapter.refresh();
            this.activity.preferences.edit().putInt("screen_level_style", position).commit();
            // Position 0 stores KEY_DEFAULT_SCREEN_LEVEL as true. Any other position stores false,
            // and passes true as the second argument only for position 1, since levelIndex is
            // position minus 1. For example, position 2 gives levelIndex 1 and
            // setScreenLevelStyle(false, false).
            if(position == 0) {
                this.activity.preferences.edit().putBoolean(Settings.KEY_DEFAULT_SCREEN_LEVEL, true).commit();
                Launcher.setScreenLevelStyle(true, true);
            }
            else {
                this.activity.preferences.edit().putBoolean(Settings.KEY_DEFAULT_SCREEN_LEVEL, false).commit();
                int levelIndex = position - 1;
                boolean firstLevel = levelIndex == 0;
                Launcher.setScreenLevelStyle(false, firstLevel);
            }

            // Updated last, so the next pick unchecks this row.
            this.activity.selectedPosition = position;
        }
    }
}
