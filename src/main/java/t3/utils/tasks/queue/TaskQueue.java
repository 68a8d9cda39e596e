package t3.utils.tasks.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

/** Runs the queued tasks one after the other, in the order queued, off the UI thread. */
public class TaskQueue {
	private final ExecutorService runner = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "task-queue");
		t.setDaemon(true);
		return t;
	});

	/** Queues the task; a job (a task with no parent) shows in the task list. */
	public void enqueue(Task task) {
		task.queued(this);
		if (task.getParent() == null)
			TaskList.getInstance().add(task);
		runner.submit(task::run);
	}
}
