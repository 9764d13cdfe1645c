/*
 * Shows the saved effect's name as one row's summary, plus a done button. A result under request
 * code 0 changes widgetEffectPosition and the summary only in memory. applySettings then commits
 * the position to the default preferences and starts a WidgetMessageThread carrying the saved
 * message. Tapping the row is left to WidgetEffectItemClickListener, which receives this activity.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget effect: picked in WidgetEffectSettings, stored by the done button.
 */
public class WidgetSettings extends AbsSettingsActivity {
    Context context;
    int widgetEffectPosition;
    private SharedPreferences prefs;
    private NameValueItem effectItem;

    @Override
    protected void initContent() {
        context = this;
        prefs = SettingsHelper.getInstance(this).getPreferences();
        // Default 0 is the first effect; the stored value indexes effectNames, so it must stay
        // below four.
        widgetEffectPosition = prefs.getInt("widget_effect_position", 0);
        setTitle(R.string.widget_settings_title);

        List items = new ArrayList();
        effectItem = new NameValueItem("widget_effect", 1,
                getString(WidgetEffectSettings.effectNames[widgetEffectPosition]), getString(R.string.widget_effect_title), null);
        items.add(effectItem);
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(items);
        container.getListView().setOnItemClickListener(new WidgetEffectItemClickListener(this));
        addView(container);

        Button done = new Button(this);
        done.setText(R.string.widget_settings_done);
        done.setOnClickListener(new WidgetSettingsDoneListener(this));
        addView(done);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A missing extra keeps the current position.
            widgetEffectPosition = data.getIntExtra("widget_effect_position", widgetEffectPosition);
            effectItem.setSummary(getString(WidgetEffectSettings.effectNames[widgetEffectPosition]));
        }
    }

    final void applySettings() {
        // commit writes synchronously, so the value is stored before the message thread starts.
        prefs.edit().putInt("widget_effect_position", widgetEffectPosition).commit();
        // The screen finishes right after, so the toast gets the application context.
        new WidgetMessageThread(this, "WidgetMessage", getApplicationContext(), getString(R.string.widget_settings_saved)).start();
    }
}
