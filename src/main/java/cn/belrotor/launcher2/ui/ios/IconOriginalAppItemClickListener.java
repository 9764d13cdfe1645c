/*
 * Item click listener that returns the chosen app as a shortcut's original icon source. It builds
 * a component name from the clicked ResolveInfo, puts it, the shortcut id and a derived custom
 * path into the result intent with request 6, and finishes with RESULT_OK.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class IconOriginalAppItemClickListener implements AdapterView.OnItemClickListener {
    final IosLikeIconOriginalIconActivity activity;

    IconOriginalAppItemClickListener(IosLikeIconOriginalIconActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes appList directly, so the list must be in the same order as the
        // adapter.
        ResolveInfo info = (ResolveInfo) this.activity.appList.get(position);
        ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        // The flattened form is package/class, for example com.example/com.example.Main. The same
        // string also derives the custom path, with type 1.
        this.activity.resultIntent.putExtra("application_icon_key", componentName.flattenToString());
        this.activity.resultIntent.putExtra("icon_shortcut_id", this.activity.shortcut.getShortcutId());
        this.activity.resultIntent.putExtra("icon_shortcut_custom_path", IconPathHelper.getCustomPath(componentName.flattenToString(), 1));
        this.activity.resultIntent.putExtra("request", 6);
        this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
        this.activity.finish();
    }
}
