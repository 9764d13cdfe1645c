/*
 * Singleton over the application context that deletes an AppHub item's favorites row by _id
 * through the notify URI.
 */
package cn.belrotor.launcher2.db;

import android.content.Context;

import cn.belrotor.launcher2.AppHubItemInfo;
import cn.belrotor.launcher2.FavoritesContent;

public class ItemDatabase {

    private static ItemDatabase instance;

    private final Context context;

    private ItemDatabase(Context context) {
        this.context = context;
    }

    public static synchronized ItemDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton outlives no activity.
            instance = new ItemDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Deletes the item's favorites row, when it has one.
     */
    public void deleteItem(AppHubItemInfo info) {
        // An id of -1 skips the provider call entirely.
        if (info.id != -1) {
            context.getContentResolver().delete(FavoritesContent.notifyUri, "_id=?",
                    new String[]{String.valueOf(info.id)});
        }
    }
}
