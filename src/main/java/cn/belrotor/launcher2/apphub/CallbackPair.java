/*
 * Pairs the two Callback steps given to UpdateTask: success and failure.
 */
package cn.belrotor.launcher2.apphub;

class CallbackPair {
    Callback success;
    Callback failure;

    CallbackPair(Callback success, Callback failure) {
        this.success = success;
        this.failure = failure;
    }
}
