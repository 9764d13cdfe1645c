// Stand-in for the Espier API library: what a confirm dialog runs.
package mobi.espier.api.ui;

import android.content.Context;

public interface ConfirmCallback {
    void onConfirm(Context context);
}
