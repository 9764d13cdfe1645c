/*
 * Starts a new thread that sleeps delayMillis and then calls success on that thread. After that it
 * posts failure to the main looper. Both callbacks receive this task and the same pair.
 */
package cn.belrotor.launcher2.apphub;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks.success on a background thread, then callbacks.failure on the main looper.
 */
class UpdateTask {

    final int delayMillis;

    UpdateTask(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    void execute(final CallbackPair callbacks) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep cancels both callbacks.
                    return;
                }
                callbacks.success.onComplete(UpdateTask.this, callbacks);
                // Posted only after success has returned, so failure always runs after it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.failure.onComplete(UpdateTask.this, callbacks);
                    }
                });
            }
        }).start();
    }
}
