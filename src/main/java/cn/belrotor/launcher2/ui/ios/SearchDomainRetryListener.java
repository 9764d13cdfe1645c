/*
 * Dialog button listener that selects the pending index on screen but passes 0 to saveAndFinish,
 * where SearchDomainOkListener passes the pending index.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class SearchDomainRetryListener implements View.OnClickListener {
    final SearchEngineCallback listener;

    SearchDomainRetryListener(SearchEngineCallback listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        this.listener.settings.updateSelection(this.listener.settings.pendingIndex);
        this.listener.settings.saveAndFinish(0);
    }
}
