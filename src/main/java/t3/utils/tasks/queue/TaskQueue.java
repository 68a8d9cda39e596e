package t3.utils.tasks.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import t3.utils.tasks.Task;

/** Runs the queued tasks one after the other, in the order queued, off the UI thread. */
public class TaskQueue {
	private final ExecutorService runner = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "task-queue");
		t.setDaemon(true);
		return t;
	});

	public void enqueue(Task task) {
		runner.submit(task::run);
	}
}
