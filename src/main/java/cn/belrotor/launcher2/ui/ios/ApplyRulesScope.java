/*
 * Scopes that the icon designer compares to decide whether its apply-rules choice has changed.
 */
package cn.belrotor.launcher2.ui.ios;

public enum ApplyRulesScope {
    APPLY_CURRENT,
    APPLY_ALL,
    APPLY_ALL_APP,
    APPLY_ALL_SHORTCUT,
    APPLY_CURRENT_PAGE,
    APPLY_ALL_SYSTEM_APP,
    APPLY_NON_SYSTEM_APP,
    APPLY_INVALIDATE
}
