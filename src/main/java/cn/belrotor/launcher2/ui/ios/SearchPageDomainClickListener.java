/*
 * Opens the search domain settings screen with request code 101 on any row click, passing the
 * current search domain as search_domain. The clicked position is ignored.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchPageDomainClickListener implements AdapterView.OnItemClickListener {
    final SearchPageSettings settings;

    SearchPageDomainClickListener(SearchPageSettings settings) {
        this.settings = settings;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.settings.context, SearchDomainSettings.class);
        intent.putExtra("search_domain", this.settings.searchDomain);
        this.settings.startActivityForResult(intent, 101);
    }
}
