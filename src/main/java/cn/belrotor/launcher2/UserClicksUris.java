/*
 * Content URIs for the userclicks table of the settings provider, with the notify flag true or
 * false.
 */
package cn.belrotor.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

final class UserClicksUris implements BaseColumns {

    static final Uri notifyUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/userclicks?notify=true");

    static final Uri plainUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/userclicks?notify=false");

}
