// Stand-in for the Espier API library: listener of an ApiClient run.
package mobi.espier.api.callback;

import mobi.espier.apphub.model.DownloadItem;

public interface ApiListener {
    void onStart();

    void onStop();

    void onComplete(DownloadItem item);

    void onFailure(DownloadItem item);
}
