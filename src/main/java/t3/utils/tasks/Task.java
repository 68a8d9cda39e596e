package t3.utils.tasks;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.StyledString;
import org.pmw.tinylog.Logger;

import t3.utils.docsview.DocumentTask;

/**
 * A job of the task queue, or a part of one (with its parent job): runs the document work attached
 * to it, counts its progress and calls its callbacks when the work ends or fails.
 */
public class Task {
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

	/** Runs the attached work; the task queue calls it. */
	public void run() {
		if (work != null)
			work.run();
	}

	/** The work has ended with the message. */
	public void finish(String message) {
		Logger.info("{}: {}", this, message);
		if (onDone != null)
			onDone.apply(message);
		else
			markDone();
	}

	/** The work has failed. */
	public void fail(Throwable error) {
		Logger.error(error, "{} failed", this);
		if (onError != null)
			onError.accept(error);
		else
			markDone();
	}

	public void setProgress(int finished, int total) {
		Logger.debug("{}: {} of {}", this, finished, total);
	}

	public void markDone() {
		done = true;
		Logger.info("{} done", this);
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
