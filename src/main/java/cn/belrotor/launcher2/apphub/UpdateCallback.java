/*
 * Callback step that obtains an update result and passes it to AppHubManager.applyUpdate. A fetch
 * happens only when needsUpdate is set and a network is connected, and the flag is cleared even
 * offline; otherwise the result is null and applyUpdate reads the local cache. Exceptions are
 * printed, not passed on.
 */
package cn.belrotor.launcher2.apphub;

import cn.belrotor.launcher2.util.NetworkUtil;

class UpdateCallback implements Callback {

    final AppHubManager owner;

    UpdateCallback(AppHubManager owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(UpdateTask asyncTask, CallbackPair callbacks) {
        try {
            UpdateResult result = null;
            if (owner.needsUpdate) {
                if (NetworkUtil.isConnected(AppHubManager.appContext)) {
                    if (AppHubManager.isNetworkAllowed()){
                        result = UpdateInfoFetcher.fetchUpdateInfoWithContext();
                    } else {
                        result = UpdateInfoFetcher.fetchUpdateInfo();
                    }
                }
                owner.needsUpdate = false;
            }
            owner.applyUpdate(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
