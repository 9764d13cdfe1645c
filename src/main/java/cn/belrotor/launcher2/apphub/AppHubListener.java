/*
 * Implemented by callers of AppHubManager.getInstance; RefreshCallback invokes onRefresh.
 */
package cn.belrotor.launcher2.apphub;

/**
 * AppHub 条目刷新完成后的回调
 */
public interface AppHubListener {
    void onRefresh();
}
