/*
 * Completes the icon background picker. Keys come from the same position-to-key mapping that
 * IconBackgroundAdapter uses, so the returned key matches the cell the user saw.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class IconBackgroundItemClickListener implements AdapterView.OnItemClickListener {

    final IosLikeIconBackgroundActivity activity;

    public IconBackgroundItemClickListener(IosLikeIconBackgroundActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the key for the clicked position with RESULT_OK, then closes the picker.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.resultIntent.putExtra("background_key", IosLikeIconBackgroundActivity.getBackgroundKey(this.activity, position));
        this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
        this.activity.finish();
    }

}
