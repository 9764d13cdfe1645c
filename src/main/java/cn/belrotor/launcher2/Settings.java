/*
 * Holds the preference key name for the default screen level.
 */
package cn.belrotor.launcher2;

public class Settings {
    public static final String KEY_DEFAULT_SCREEN_LEVEL = "default_screen_level";
}
