/*
 * Item click listener that returns the chosen theme as a shortcut's original icon source. It
 * mirrors IconOriginalAppItemClickListener, but uses custom-path type 0 and request 1.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class IconOriginalThemeItemClickListener implements AdapterView.OnItemClickListener {
    final IosLikeIconOriginalIconActivity activity;

    IconOriginalThemeItemClickListener(IosLikeIconOriginalIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen theme is also kept in the activity's currentTheme field, and the same value
        // fills both the theme key and the custom path.
        activity.currentTheme = (String) activity.themeList.get(position);
        activity.resultIntent.putExtra("current_theme_key", activity.currentTheme);
        activity.resultIntent.putExtra("icon_shortcut_id", activity.shortcut.getShortcutId());
        activity.resultIntent.putExtra("icon_shortcut_custom_path", IconPathHelper.getCustomPath(activity.currentTheme, 0));
        activity.resultIntent.putExtra("request", 1);
        activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        activity.finish();
    }
}
