/*
 * Click listener whose onClick ignores the clicked view and does nothing.
 */
package cn.belrotor.launcher2.apphub;

import android.view.View;

final class NoticeCancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // No-OP
    }
}
