// Stand-in for the Espier AppHub library: listener of a download and its install.
package mobi.espier.apphub.listener;

import mobi.espier.apphub.model.DownloadItem;
import mobi.espier.common.callback.ActionCallback;

public interface DownloadCallback extends ActionCallback {
    void onPause();

    void onResume();

    void onCancel(DownloadItem item);

    void onInstalled(DownloadItem item);

    void onUpdated(DownloadItem item);
}
