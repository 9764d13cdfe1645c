// Stand-in for the Espier utils library: booleans in the default SharedPreferences.
package mobi.espier.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
