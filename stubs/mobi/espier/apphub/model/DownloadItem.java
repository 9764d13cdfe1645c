// Stand-in for the Espier AppHub library: one downloaded package; confirming installs it.
package mobi.espier.apphub.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import mobi.espier.api.callback.ApiListener;
import mobi.espier.api.ui.ConfirmCallback;
import mobi.espier.apphub.listener.DownloadCallback;

public class DownloadItem implements ConfirmCallback {
    public String packageName;
    public File file;
    public final ApiListener listener;

    public DownloadItem(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(Context context) {
        boolean installed = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (listener instanceof DownloadCallback) {
            if (installed) {
                ((DownloadCallback) listener).onUpdated(this);
            } else {
                ((DownloadCallback) listener).onInstalled(this);
            }
        }
    }
}
