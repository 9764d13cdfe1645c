/*
 * Lists the four effects, marking the row at the widget_effect_position extra "true" and the rest
 * "false", and returns the tapped position and closes on a click.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a widget effect; returns the clicked position as widget_effect_position.
 */
public class WidgetEffectSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
    /**
     * Row order follows this array, and WidgetSettings shows effectNames[position], so both read
     * one position the same way.
     */
    static final int[] effectNames = {R.string.widget_effect_none, R.string.widget_effect_fade,
            R.string.widget_effect_zoom, R.string.widget_effect_flip};

    @Override
    protected void initContent() {
        setTitle(R.string.widget_effect_title);
        // A value outside 0 to 3 marks no row.
        int selected = getIntent().getIntExtra("widget_effect_position", 0);
        List items = new ArrayList();
        for (int i = 0; i < effectNames.length; i++) {
            items.add(new NameValueItem("widget_effect_" + i, 4, null, getString(effectNames[i]),
                    i == selected ? "true" : "false", null));
        }
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(items);
        container.getListView().setOnItemClickListener(this);
        addView(container);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are added in array order, so the position is also the index into effectNames;
        // tapping row 2 returns 2, the zoom entry.
        setResult(RESULT_OK, new Intent().putExtra("widget_effect_position", position));
        finish();
    }
}
