package cn.belrotor.launcher2.apphub;

/**
 * 由 {@link UpdateTask} 执行的回调步骤
 */
interface Callback {
    /**
     * @param asyncTask the {@link cn.belrotor.launcher2.apphub.UpdateTask} instance
     * @param callbacks callback pair
     */
    void onComplete(UpdateTask asyncTask, CallbackPair callbacks);
}
