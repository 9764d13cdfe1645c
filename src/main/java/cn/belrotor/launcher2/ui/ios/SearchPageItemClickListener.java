/*
 * Sends every row click in the search page list to the settings' handleItemClick, without the
 * position, view or id of the clicked row.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;
import android.widget.AdapterView;

class SearchPageItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPageSettings settings;

    SearchPageItemClickListener(SearchPageSettings settings) {
        this.settings = settings;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.settings.handleItemClick();
    }
}
