package cn.belrotor.launcher2.ui.ios;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

class TaskViewItemClickListener implements AdapterView.OnItemClickListener {
    final IosLikeSettingActivity activity;

    TaskViewItemClickListener(IosLikeSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the info row (position 1, shown while the switch is on) picks a widget.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if ("widget_info_name".equals(((ListItem) parent.getItemAtPosition(position)).getKey())) {
            this.activity.pickAppWidget();
        }
    }
}
