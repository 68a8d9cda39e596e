package t3.utils.tasks.base;

import org.pmw.tinylog.Logger;

/** Work run away from the UI thread, on a thread of its own; a failure is written to the log. */
public abstract class BackgroundTask implements Runnable {

	public abstract void execute();

	@Override
	public void run() {
		try {
			execute();
		} catch (RuntimeException e) {
			Logger.error(e, "{} failed", getClass().getSimpleName());
		}
	}

	/** Runs the task on a daemon thread; answers the thread. */
	public Thread start() {
		Thread thread = new Thread(this, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
