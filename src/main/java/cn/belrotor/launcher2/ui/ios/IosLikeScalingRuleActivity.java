/*
 * Shows a single-choice list of scaling rules loaded from an XML resource, with the caller's
 * current rule checked, and returns the chosen rule. initContent reads "scaling_rule_value_key"
 * from the incoming intent (default 3), marks the matching row, and sets a cancelled result up
 * front. onItemClick parses the tapped item's key as the rule number, writes the rule's label and
 * number into that same intent, and finishes with RESULT_OK.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.ioslikeui.SettingsItem;
import cn.belrotor.ioslikeui.SettingsParser;
import cn.belrotor.launcher2.R;

import java.util.List;

public class IosLikeScalingRuleActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    private List scalingRules;
    private Intent intent;
    private Resources resources;

    // Checks the item whose position equals the selected rule value.
    private void markSelectedRule(List items, int selectedValue) {
        // Selection is by list position, not by item key: with selectedValue 3 the fourth item
        // gets "true" and every other NameValueItem gets "false". Items of other SettingsItem
        // types are left as they are.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SettingsItem item = (SettingsItem) items.get(i);
            if(item instanceof NameValueItem) {
                ((NameValueItem) item).value = (i == selectedValue) ? "true" : "false";
            }
        }
    }

    @Override
    protected void initContent() {
        resources = getResources();
        intent = getIntent();
        setTitle(R.string.scaling_rule_title);

        scalingRules = SettingsParser.load(this, 2131492879, 2131492911).getItems(R.xml.scaling_rules);
        int selectedValue = intent.getIntExtra("scaling_rule_value_key", 3);
        markSelectedRule(scalingRules, selectedValue);

        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(scalingRules);
        container.getListView().setOnItemClickListener(this);
        addView(container);

        // The incoming intent goes back as a cancelled result here, so leaving with back returns
        // the caller's extras unchanged; a tap replaces this with RESULT_OK.
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped item's key must be a numeric string; Integer.valueOf throws
        // NumberFormatException otherwise.
        int value = Integer.valueOf(((SettingsItem) parent.getItemAtPosition(position)).getKey());

        switch (value) {
            case 0:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_0));
                intent.putExtra("scaling_rule_value_key", 0);
                break;
            case 1:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_1));
                intent.putExtra("scaling_rule_value_key", 1);
                break;
            case 2:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_2));
                intent.putExtra("scaling_rule_value_key", 2);
                break;
            case 3:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_3));
                intent.putExtra("scaling_rule_value_key", 3);
                break;
            case 4:
                intent.putExtra("scaling_rule_key", resources.getString(R.string.scaling_rule_4));
                intent.putExtra("scaling_rule_value_key", 4);
                break;
            // Keys outside 0–4 leave the extras as they came in, and the result below is still
            // RESULT_OK.
            default:
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

}
