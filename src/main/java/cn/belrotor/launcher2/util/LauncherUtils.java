/*
 * Static helpers: the application context of any context, and a one-time first-run check.
 */
package cn.belrotor.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LauncherUtils {

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * @return true the first time it is asked after install
     */
    public static boolean isFreshStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("fresh_start_seen", false)) {
            return false;
        }
        // The flag is committed before returning true, so every later call, in this run or after a
        // restart, returns false.
        prefs.edit().putBoolean("fresh_start_seen", true).commit();
        return true;
    }
}
