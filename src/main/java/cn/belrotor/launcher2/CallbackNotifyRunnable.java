/*
 * Tells the model's callbacks that loading is done, passing the stored flag to onLoadComplete.
 */
package cn.belrotor.launcher2;

class CallbackNotifyRunnable implements Runnable {
	final LoaderTask owner;
	final boolean notifyFlag;
	CallbackNotifyRunnable(LoaderTask task , boolean b) {
		owner = task;
		notifyFlag = b;
	}
	@Override
	public void run() {
		// tryGetCallbacks may return null for the current callbacks, and then nothing is called.
		final ModelCallbacks cb= owner.tryGetCallbacks((ModelCallbacks) owner.model.callbacks.get());
		if (cb != null) {
			cb.onLoadComplete(notifyFlag);
		}
	}
}
