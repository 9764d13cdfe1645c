/*
 * Done-button listener for the icon designer. It closes without applying when nothing has changed,
 * and otherwise applies the changes.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class IconDesignerDoneClickListener implements View.OnClickListener {
    final IosLikeIconDesignerActivity activity;

    IconDesignerDoneClickListener(IosLikeIconDesignerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ApplyRulesScope scope = ((ApplyRulesScope)this.activity.designerIntent.getSerializableExtra("apply_rules_value_key"));
        // Nothing has changed when there is no pending change and the current scope equals the
        // scope stored in the designer intent under apply_rules_value_key.
        if(this.activity.pendingChange == null && this.activity.applyRulesScope.equals(scope)) {
            this.activity.finish();
        }
        else {
            this.activity.applyChanges();
        }
    }
}
