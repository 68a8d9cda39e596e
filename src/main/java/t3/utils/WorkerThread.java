package t3.utils;

/** A named background thread that does not keep the program alive. */
public class WorkerThread extends Thread {

	public WorkerThread(Runnable task, String name) {
		super(task, name);
		setDaemon(true);
	}
}
