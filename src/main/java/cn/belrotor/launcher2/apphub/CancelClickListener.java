package cn.belrotor.launcher2.apphub;

import android.view.View;

/**
 * Cancel button of the remove dialog: nothing to undo, the dialog closes itself.
 */
final class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
