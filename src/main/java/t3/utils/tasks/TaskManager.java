package t3.utils.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.StyledString;

import t3.tasks.model.TaskType;

/** Makes the tasks of the task queue: {@code newTask()...build()}. */
public class TaskManager {

	public Builder newTask() {
		return new Builder();
	}

	/** The parts of a task, given one by one. */
	public static class Builder {
		private String title;
		private StyledString label;
		private final List<StyledString> descriptions = new ArrayList<>();
		private final Set<TaskOption> options = EnumSet.noneOf(TaskOption.class);
		private Task parent;
		private Function<String, Void> onDone;
		private Consumer<Throwable> onError;
		private TaskType type;
		private Map<String, Object> settings;
		private Callable<String> action;

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder label(StyledString label) {
			this.label = label;
			return this;
		}

		public Builder descriptions(StyledString... descriptions) {
			this.descriptions.addAll(Arrays.asList(descriptions));
			return this;
		}

		public Builder options(TaskOption... options) {
			this.options.addAll(Arrays.asList(options));
			return this;
		}

		/** The job this task is a part of. */
		public Builder parent(Task parent) {
			this.parent = parent;
			return this;
		}

		/** Called with the work's message when it ends. */
		public Builder onDone(Function<String, Void> onDone) {
			this.onDone = onDone;
			return this;
		}

		/** Called with the failure when the work fails. */
		public Builder onError(Consumer<Throwable> onError) {
			this.onError = onError;
			return this;
		}

		/** The type of task, as the task list shows and saves it. */
		public Builder type(TaskType type) {
			this.type = type;
			return this;
		}

		/** What the task is saved as (with its type), and loaded back from. */
		public Builder settings(Map<String, Object> settings) {
			this.settings = settings;
			return this;
		}

		/** The work of a task that runs no document work; the task is done when it returns its message. */
		public Builder action(Callable<String> action) {
			this.action = action;
			return this;
		}

		public Task build() {
			Task task = new Task(title, label, descriptions, options, parent, onDone, onError);
			task.setKind(type, settings, action);
			return task;
		}
	}
}
