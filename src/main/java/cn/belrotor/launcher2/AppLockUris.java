/*
 * Content URIs for the applock table, one with the notify flag false and one with it true.
 */
package cn.belrotor.launcher2;

import android.net.Uri;

public final class AppLockUris {

    static final Uri plainUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/applock?notify=false");

    public static final Uri notifyUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/applock?notify=true");
}
