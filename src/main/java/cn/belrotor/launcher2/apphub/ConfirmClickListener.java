/*
 * Passes its stored context to the confirm callback on each click. The callback must be non-null
 * by then.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;
import android.view.View;

import mobi.espier.api.ui.ConfirmCallback;

final class ConfirmClickListener implements View.OnClickListener {

    final Context context;
    final ConfirmCallback callback;

    ConfirmClickListener(Context context, ConfirmCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onConfirm(context);
    }
}
