// Stand-in for the Espier API library: announces that an installed package should be refreshed.
package mobi.espier.api.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageHelper {
    public static void refresh(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        context.sendBroadcast(new Intent("mobi.espier.api.action.PACKAGE_REFRESH", Uri.fromParts("package", packageName, null)));
    }
}
