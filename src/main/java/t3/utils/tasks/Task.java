package t3.utils.tasks;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.StyledString;
import org.pmw.tinylog.Logger;

import t3.tasks.model.TaskType;
import t3.utils.docsview.DocumentTask;
import t3.utils.tasks.queue.TaskQueue;

/**
 * A job of the task queue, or a part of one (with its parent job): runs the document work attached
 * to it (or its action), counts its progress and calls its callbacks when the work ends or fails.
 * A job shows in the task list ({@link TaskList}) with its status; one with a type and settings
 * can be saved and loaded again.
 */
public class Task {
	public enum Status {
		NEW("New"), QUEUED("Queued"), RUNNING("Running"), DONE("Done"), FAILED("Failed");

		private final String text;

		Status(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final String title;
	private final StyledString label;
	private final List<StyledString> descriptions;
	private final Set<TaskOption> options;
	private final Task parent;
	private final Function<String, Void> onDone;
	private final Consumer<Throwable> onError;
	private DocumentTask work;
	private boolean memoryOnly;
	private boolean done;
	private TaskType type;
	private Map<String, Object> settings;
	private Callable<String> action;
	private TaskQueue queue;
	private volatile Status status = Status.NEW;
	private volatile boolean failed;
	private volatile String message;
	private volatile LocalDateTime lastRun;
	private volatile int finished;
	private volatile int total;

	Task(String title, StyledString label, List<StyledString> descriptions, Set<TaskOption> options, Task parent,
			Function<String, Void> onDone, Consumer<Throwable> onError) {
		this.title = title;
		this.label = label;
		this.descriptions = descriptions;
		this.options = options;
		this.parent = parent;
		this.onDone = onDone;
		this.onError = onError;
	}

	/** The document work this task runs. */
	public void attach(DocumentTask work) {
		this.work = work;
	}

	void setKind(TaskType type, Map<String, Object> settings, Callable<String> action) {
		this.type = type;
		this.settings = settings;
		this.action = action;
	}

	/**
	 * Runs the attached work, or else the action (the task is done when it returns, with the message
	 * it answers); the task queue calls it, again for each re-run.
	 */
	public void run() {
		failed = false;
		message = null;
		lastRun = LocalDateTime.now();
		setStatus(Status.RUNNING);
		try {
			if (work != null) {
				work.run();
			} else if (action != null) {
				note(action.call(), false);
				markDone();
			}
		} catch (Exception e) {
			fail(e);
		}
	}

	/** Queued on this queue: re-runs go through it too. */
	public void queued(TaskQueue queue) {
		this.queue = queue;
		setStatus(Status.QUEUED);
	}

	/** The work has ended with the message. */
	public void finish(String message) {
		Logger.info("{}: {}", this, message);
		note(message, false);
		if (onDone != null)
			onDone.apply(message);
		else
			markDone();
	}

	/** The work has failed. */
	public void fail(Throwable error) {
		Logger.error(error, "{} failed", this);
		note(error.getMessage() != null ? error.getMessage() : error.toString(), true);
		if (onError != null)
			onError.accept(error);
		else
			markDone();
	}

	/** Keeps the message (and whether it tells of a failure) on this task and its job. */
	private void note(String text, boolean failure) {
		for (Task t = this; t != null; t = t.parent) {
			t.message = text;
			t.failed |= failure;
		}
		TaskList.getInstance().changed(this);
	}

	public void setProgress(int finished, int total) {
		Logger.debug("{}: {} of {}", this, finished, total);
		this.finished = finished;
		this.total = total;
		TaskList.getInstance().changed(this);
	}

	public void markDone() {
		done = true;
		if (total > 0)
			finished = total;
		Logger.info("{} done", this);
		setStatus(failed ? Status.FAILED : Status.DONE);
	}

	private void setStatus(Status status) {
		this.status = status;
		TaskList.getInstance().changed(this);
	}

	public Status getStatus() {
		return status;
	}

	public boolean isDone() {
		return done;
	}

	/** The last message of the work, or its error. */
	public String getMessage() {
		return message;
	}

	public LocalDateTime getLastRun() {
		return lastRun;
	}

	/** "finished / total", or empty before the work counts anything. */
	public String getProgress() {
		return total > 0 ? finished + " / " + total : "";
	}

	public TaskType getType() {
		return type;
	}

	/** What a saved task holds; null for a task that cannot be saved. */
	public Map<String, Object> getSettings() {
		return settings;
	}

	public void setSettings(Map<String, Object> settings) {
		this.settings = settings;
	}

	public TaskQueue getQueue() {
		return queue;
	}

	public Task getParent() {
		return parent;
	}

	public boolean isMemoryOnly() {
		return memoryOnly;
	}

	/** The task is kept in memory only, never saved with the task list. */
	public void setMemoryOnly() {
		memoryOnly = true;
	}

	@Override
	public String toString() {
		String name = (title == null ? "" : title) + (label == null ? "" : label.getString());
		return parent == null ? name : parent + " " + name;
	}
}
