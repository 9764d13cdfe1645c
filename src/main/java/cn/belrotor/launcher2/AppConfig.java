/*
 * Two static, process-wide values with no accessors; any code may read or assign them.
 */
package cn.belrotor.launcher2;

public class AppConfig {
    public static boolean simplifiedSettings;
    public static String deviceDisplayName;
}
