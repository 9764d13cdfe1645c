/*
 * Download callback for a search engine package fetched through the app hub. It keeps the
 * searching_engine_flag preference in step with the outcome: false on failure, and true on
 * completion, installation or update. On failure it shows a two-button dialog. Its buttons,
 * SearchDomainRetryListener and SearchDomainOkListener, reach the settings screen through this
 * callback's settings field.
 */
package cn.belrotor.launcher2.ui.ios;

import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.apphub.AppHubHelper;
import mobi.espier.apphub.DialogUtils;
import mobi.espier.apphub.listener.DownloadCallback;
import mobi.espier.apphub.model.DownloadItem;
import mobi.espier.utils.PrefUtils;

//设置默认搜索引擎
class SearchEngineCallback implements DownloadCallback {
    final SearchDomainSettings settings;

    SearchEngineCallback(SearchDomainSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onStart() {
        // Start and stop both show the app hub dialog, while pause and resume do nothing.
        AppHubHelper.showDialog(this.settings);
    }

    @Override
    public void onStop() {
        AppHubHelper.showDialog(this.settings);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCancel(DownloadItem item) {
        // Cancel, install and update remove the item's package through checkAndRemove. Of these,
        // only install and update also set the flag.
        AppHubHelper.checkAndRemove(this.settings, item.packageName);
    }

    @Override
    public void onFailure(DownloadItem item) {
        PrefUtils.putBoolean(this.settings, "searching_engine_flag", false);
        DialogUtils.showDialog(this.settings, this.settings.getResources().getString(R.string.search_engine_failed_title), this.settings.getResources().getString(R.string.search_engine_failed_message), R.string.search_engine_use_default, new SearchDomainRetryListener(this), R.string.search_engine_use_anyway, new SearchDomainOkListener(this));
    }

    @Override
    public void onComplete(DownloadItem item) {
        // The flag is set to true before the confirmation for the downloaded item is shown.
        PrefUtils.putBoolean(this.settings, "searching_engine_flag", true);
        AppHubHelper.showConfirm(this.settings, item);
    }

    @Override
    public void onInstalled(DownloadItem item) {
        PrefUtils.putBoolean(this.settings, "searching_engine_flag", true);
        AppHubHelper.checkAndRemove(this.settings, item.packageName);
    }

    @Override
    public void onUpdated(DownloadItem item) {
        PrefUtils.putBoolean(this.settings, "searching_engine_flag", true);
        AppHubHelper.checkAndRemove(this.settings, item.packageName);
    }
}
