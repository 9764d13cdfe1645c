/*
 * Dialog button listener that selects the pending search engine index on screen and passes that
 * same index to saveAndFinish.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class SearchDomainOkListener implements View.OnClickListener {
    final SearchEngineCallback listener;

    SearchDomainOkListener(SearchEngineCallback listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        this.listener.settings.updateSelection(this.listener.settings.pendingIndex);
        this.listener.settings.saveAndFinish(this.listener.settings.pendingIndex);
    }
}
