/*
 * Callback step that calls onRefresh on the listener last stored in AppHubManager, doing nothing
 * when none is set.
 */
package cn.belrotor.launcher2.apphub;

class RefreshCallback implements Callback {

    final AppHubManager owner;

    RefreshCallback(AppHubManager owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(UpdateTask asyncTask, CallbackPair callbacks) {
         if (AppHubManager.listener != null ){
             AppHubManager.listener.onRefresh();
         }
    }
}
