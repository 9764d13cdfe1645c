/*
 * Hands settings screens the default SharedPreferences of a context through a wrapper with a
 * single getter.
 */
package cn.belrotor.launcher2.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsHelper {
    private final SharedPreferences preferences;

    private SettingsHelper(Context context) {
        // The default file is the same one LauncherUtils uses for fresh_start_seen.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Not cached: the preferences object is cached by PreferenceManager per context.
    public static SettingsHelper getInstance(Context context) {
        return new SettingsHelper(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
