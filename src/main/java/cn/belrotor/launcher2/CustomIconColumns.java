/*
 * Builds content URIs for a custom icon table whose name can be changed at run time. The cached
 * notify and plain URIs and getItemUri all use the current name.
 */
package cn.belrotor.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CustomIconColumns implements BaseColumns {
    private static String tableName = "customicon";

    /**
     * Built on each call from the current table name, so id 7 with true gives a path ending
     * customicon/7?notify=true.
     */
    public static Uri getItemUri(long id, boolean changeNotify){
        return Uri.parse("content://cn.belrotor.launcheri.settings/"
                + tableName + "/" + id + "?notify=" + changeNotify);
    }
    
    public static Uri notifyUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/" + tableName + "?notify=true");

    static Uri plainUri = Uri
            .parse("content://cn.belrotor.launcheri.settings/" + tableName + "?notify=false");
    
    
    /**
     * Rebuilds both cached URIs, since they were built from the old name and would otherwise keep
     * pointing at it.
     */
    public static void setTableName(String str){
        tableName = str;
        CustomIconColumns.notifyUri = Uri
                .parse("content://cn.belrotor.launcheri.settings/" + tableName + "?notify=true");

        CustomIconColumns.plainUri = Uri
                .parse("content://cn.belrotor.launcheri.settings/" + tableName + "?notify=false");
    }
    
    
    public static String getTableName(){
        return tableName;
    }
}
