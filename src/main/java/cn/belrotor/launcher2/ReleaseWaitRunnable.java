/*
 * Marks the load as finished, wakes one thread waiting on the task, then tells the load observer,
 * all under the task's lock.
 */
package cn.belrotor.launcher2;

class ReleaseWaitRunnable implements Runnable {
	final LoaderTask owner;
	ReleaseWaitRunnable(LoaderTask task) {
		owner = task;
	}
	@Override
	public void run() {
		synchronized (owner) {
			owner.loadFinished = true;
			owner.notify();
			owner.model.loadObserver.onLoadFinished();
		}
	}
}
