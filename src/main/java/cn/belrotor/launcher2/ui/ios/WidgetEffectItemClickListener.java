/*
 * Opens the widget effect settings screen with request code 0 on any row click, passing the
 * selected effect position as widget_effect_position.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WidgetEffectItemClickListener implements AdapterView.OnItemClickListener {
    final WidgetSettings settings;

    WidgetEffectItemClickListener(WidgetSettings settings) {
        this.settings = settings;
    }

    /**
     * The clicked position is not used; the new screen receives the stored position instead.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.settings.context, WidgetEffectSettings.class);
        intent.putExtra("widget_effect_position", this.settings.widgetEffectPosition);
        this.settings.startActivityForResult(intent, 0);
    }
}
