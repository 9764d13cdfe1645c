/*
 * Runnable that waits two seconds, then calls the owner's doRemove with the stored listener and
 * string; an interrupt during the wait only prints a trace and the call still runs.
 */
package cn.belrotor.launcher2.apphub;

import mobi.espier.api.callback.ApiListener;

class DelayedRemoveTask implements Runnable {

    final AppHubHelper owner;

    // 以成员形式进行传递
    final ApiListener listener;
    final String packageName;

    DelayedRemoveTask(AppHubHelper owner,ApiListener listener, String packageName) {
        this.owner = owner;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        owner.doRemove(listener, packageName);
    }
}
