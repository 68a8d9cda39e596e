package t3.utils.docsview;

import java.util.concurrent.Callable;

import t3.utils.tasks.Task;

/** Work on documents run by a queued task: hands its message to the task when it ends, or its failure. */
public class DocumentTask implements Runnable {
	private final Task task;
	private final Callable<String> work;

	public DocumentTask(Task task, Callable<String> work) {
		this.task = task;
		this.work = work;
	}

	@Override
	public void run() {
		String message;
		try {
			message = work.call();
		} catch (Throwable e) {
			task.fail(e);
			return;
		}
		task.finish(message);
	}
}
