/*
 * Lets the user pick an icon scaling rule in IosLikeScalingRuleActivity and stores it only when
 * the save button is pressed. pendingRule holds the chosen value between the picker result and the
 * save. The list row's summary shows the name string that the picker returns. Leaving without
 * saving drops the choice, since nothing is written before handleButtonClick.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon scaling rule: picked in IosLikeScalingRuleActivity, stored by the button.
 */
public class FontAndIconSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
    // Rule names by rule value, as IosLikeScalingRuleActivity returns them.
    private static final int[] ruleNames = {R.string.scaling_rule_0, R.string.scaling_rule_1, R.string.scaling_rule_2, R.string.scaling_rule_3, R.string.scaling_rule_4};

    private SharedPreferences prefs;
    private int pendingRule;
    private NameValueItem ruleItem;

    @Override
    protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
        // Unset gives 3. The value is used as an index into ruleNames, so stored values must be 0
        // to 4.
        pendingRule = prefs.getInt("scaling_rule_value", 3);
        setTitle(R.string.font_icon_title);

        List items = new ArrayList();
        // With nothing stored, the row first shows scaling_rule_3.
        ruleItem = new NameValueItem("scaling_rule", 1, getString(ruleNames[pendingRule]), getString(R.string.scaling_rule_title), null);
        items.add(ruleItem);
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(items);
        container.getListView().setOnItemClickListener(this);
        addView(container);

        Button save = new Button(this);
        save.setText(R.string.font_icon_save);
        save.setOnClickListener(new FontAndIconClickListener(this));
        addView(save);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, IosLikeScalingRuleActivity.class);
        // The current pending value is passed under the same extra key that the result is later
        // read from.
        intent.putExtra("scaling_rule_value_key", pendingRule);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A missing extra keeps the old value. A cancelled picker changes neither the value
            // nor the summary.
            pendingRule = data.getIntExtra("scaling_rule_value_key", pendingRule);
            // The summary comes from the picker's string, not from ruleNames, so it can differ
            // from the name shown at start.
            ruleItem.setSummary(data.getStringExtra("scaling_rule_key"));
        }
    }

    final void handleButtonClick() {
        // commit writes synchronously, so the value is stored before the confirmation thread
        // starts.
        prefs.edit().putInt("scaling_rule_value", pendingRule).commit();
        new FontAndIconMessageThread(this, "FontAndIconMessage", this, getString(R.string.font_icon_saved)).start();
    }
}
