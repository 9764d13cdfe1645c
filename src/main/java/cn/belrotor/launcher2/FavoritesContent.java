/*
 * Builds content URIs for the favorites table, with cached forms for notify on and off. getItemUri
 * adds an id, so id 12 with false gives favorites/12?notify=false.
 */
package cn.belrotor.launcher2;

import android.net.Uri;

public final class FavoritesContent  implements FavoritesColumns{
    

    static Uri getItemUri(long id, boolean changeNotify){
        return Uri.parse("content://cn.belrotor.launcheri.settings/favorites/"
                + id + "?notify=" + changeNotify);
    }
    
    static final Uri plainUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/favorites?notify=false");

    public static final Uri notifyUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/favorites?notify=true");
}
