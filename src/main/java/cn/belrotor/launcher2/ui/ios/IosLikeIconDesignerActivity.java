/*
 * Edits one launcher item's custom icon. showOptions lists three choices, and onClick opens the
 * matching option activity for a result. onActivityResult keeps the picked custom path in
 * customIcon and a background or scaling rule in pendingChange. applyChanges then deletes the
 * item's row at CustomIconColumns.notifyUri when resultIntent carries the restore-default flag.
 * Otherwise it updates the row matched by item_id, or inserts one when nothing matched, and
 * finishes with RESULT_OK. Nothing reaches the provider before applyChanges.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.belrotor.launcher2.CustomIconColumns;
import cn.belrotor.launcher2.R;

/**
 * Designs the custom icon of one launcher item (icon_shortcut_id): its source, background and
 * scaling rule, kept in the item's customicon row.
 */
public class IosLikeIconDesignerActivity extends Activity implements DialogInterface.OnClickListener {
    /**
     * Order must match the dialog items in showOptions and the request codes tested in
     * onActivityResult: 0 original icon, 1 background, 2 scaling rule.
     */
    private static final Class[] OPTIONS = {IosLikeIconOriginalIconActivity.class,
            IosLikeIconBackgroundActivity.class, IosLikeScalingRuleActivity.class};
    Intent designerIntent;
    Intent resultIntent;
    // Columns changed since the designer opened; null while nothing changed.
    ContentValues pendingChange;
    ApplyRulesScope applyRulesScope;
    // The custom path picked from the original icon options.
    String customIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.designer_title);
        designerIntent = getIntent();
        resultIntent = new Intent();
        // applyChanges calls name() on this on every save that is not a restore, so the extra must
        // be present.
        applyRulesScope = (ApplyRulesScope) designerIntent.getSerializableExtra("apply_rules_value_key");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, R.string.designer_change_icon, new IconDesignerClickListener(this));
        addButton(layout, R.string.designer_done, new IconDesignerDoneClickListener(this));
        addButton(layout, R.string.designer_restore_default, new IconDesignerRestoreDefaultListener(this));
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    void showOptions() {
        new AlertDialog.Builder(this).setItems(new CharSequence[] {getString(R.string.designer_option_original),
                getString(R.string.designer_option_background), getString(R.string.designer_option_scaling_rule)}, this).show();
    }

    // The picked option's position is its request code.
    public void onClick(DialogInterface dialog, int which) {
        // putExtras copies every extra of the intent that opened the designer, such as
        // icon_shortcut_id and scaling_rule_value_key, into the option's intent.
        startActivityForResult(new Intent(this, OPTIONS[which]).putExtras(designerIntent), which);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves earlier picks as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (pendingChange == null) {
            pendingChange = new ContentValues();
        }
        if (requestCode == 0) {
            customIcon = data.getStringExtra("icon_shortcut_custom_path");
        } else if (requestCode == 1) {
            pendingChange.put("background", data.getStringExtra("background_key"));
        } else {
            // Every code other than 0 and 1 lands here; a missing extra stores rule 3.
            pendingChange.put("scaling_rule", data.getIntExtra("scaling_rule_value_key", 3));
        }
    }

    void applyChanges() {
        ContentResolver resolver = getContentResolver();
        long itemId = designerIntent.getLongExtra("icon_shortcut_id", -1);
        String[] args = {String.valueOf(itemId)};
        if (resultIntent.getBooleanExtra("icon_designer_restore_default_key", false)) {
            resolver.delete(CustomIconColumns.notifyUri, "item_id=?", args);
        } else {
            // Reuses pendingChange itself, so the puts below also change it.
            ContentValues values = pendingChange == null ? new ContentValues() : pendingChange;
            if (customIcon != null) {
                values.put("custom_path", customIcon);
            }
            values.put("apply_scope", applyRulesScope.name());
            // Unchanged columns of an existing row are kept; a new row starts from the given rule.
            if (resolver.update(CustomIconColumns.notifyUri, values, "item_id=?", args) == 0) {
                // item_id is added only for the insert, so the update above matches rows by it
                // without rewriting it.
                values.put("item_id", itemId);
                if (!values.containsKey("scaling_rule")) {
                    // Example: with only a background picked, the new row gets background,
                    // apply_scope, item_id and the designer intent's scaling rule, or 3 when that
                    // extra is missing.
                    values.put("scaling_rule", designerIntent.getIntExtra("scaling_rule_value_key", 3));
                }
                resolver.insert(CustomIconColumns.notifyUri, values);
            }
        }
        // The result is RESULT_OK for a delete, an update or an insert alike.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
