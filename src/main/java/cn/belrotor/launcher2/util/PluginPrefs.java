/*
 * Each getInstance call wraps the private SharedPreferences file of the given name in a new
 * object.
 */
package cn.belrotor.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Booleans in one named SharedPreferences file.
 */
public class PluginPrefs {
    private final SharedPreferences prefs;

    private PluginPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PluginPrefs getInstance(Context context, String name) {
        return new PluginPrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key never written returns defValue.
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so a getBoolean right after sees the value.
        prefs.edit().putBoolean(key, value).commit();
    }
}
