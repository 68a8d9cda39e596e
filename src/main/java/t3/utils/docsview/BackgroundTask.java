package t3.utils.docsview;

/** Work a view runs away from the UI thread; it tells its results through its own callbacks. */
abstract class BackgroundTask implements Runnable {
	final TaskOwner owner;

	BackgroundTask(TaskOwner owner) {
		this.owner = owner;
	}

	public abstract void runTask();

	/** How many items the task handled. */
	public abstract long getCount();

	@Override
	public void run() {
		runTask();
	}

	/** Runs the task on a thread of its own. */
	void start() {
		Thread thread = new Thread(this, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}
}
