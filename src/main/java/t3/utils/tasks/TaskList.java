package t3.utils.tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;

import t3.tasks.model.TaskType;
import t3.utils.tasks.queue.TaskQueue;

/**
 * The tasks of this session, as File > Open Tasks lists them: the jobs queued on a
 * {@link TaskQueue}, and the tasks made by type ({@link #create}) or loaded from a file. A task of a
 * type gets its run from the runner registered for the type: another part of the program plugs its
 * task in with {@link #registerRunner} and {@link #create}, or adds a built task with {@link #add}.
 */
public class TaskList {
	private static final TaskList INSTANCE = new TaskList();
	private static final Map<TaskType, Function<Map<String, Object>, Callable<String>>> RUNNERS = new EnumMap<>(TaskType.class);

	private final List<Task> tasks = new CopyOnWriteArrayList<>();
	private final List<Consumer<Task>> listeners = new CopyOnWriteArrayList<>();
	private final TaskQueue queue = new TaskQueue();

	public static TaskList getInstance() {
		return INSTANCE;
	}

	/**
	 * The run of the tasks of this type, made from a task's settings (read at each run); the
	 * message it answers shows in the list.
	 */
	public static synchronized void registerRunner(TaskType type, Function<Map<String, Object>, Callable<String>> runner) {
		RUNNERS.put(type, runner);
	}

	/**
	 * A new task of the type with these settings, added to the list; it runs with the runner
	 * registered for the type at the time it runs.
	 */
	public Task create(TaskType type, String name, Map<String, Object> settings) {
		Task[] task = new Task[1];
		task[0] = new TaskManager().newTask().title(name).type(type).settings(settings).action(() -> {
			Function<Map<String, Object>, Callable<String>> runner;
			synchronized (TaskList.class) {
				runner = RUNNERS.get(type);
			}
			if (runner == null)
				throw new IllegalStateException("Tasks of type " + type + " cannot run in this build");
			return runner.apply(task[0].getSettings()).call();
		}).build();
		add(task[0]);
		return task[0];
	}

	public void add(Task task) {
		if (!tasks.contains(task)) {
			tasks.add(task);
			changed(task);
		}
	}

	public void remove(Task task) {
		tasks.remove(task);
		changed(task);
	}

	public List<Task> getTasks() {
		return new ArrayList<>(tasks);
	}

	/** Runs the task (again) on the queue it ran on, or on the list's own queue. */
	public void run(Task task) {
		add(task);
		(task.getQueue() != null ? task.getQueue() : queue).enqueue(task);
	}

	/** Called with each task that was added, removed or changed, on the thread that changed it. */
	public void addListener(Consumer<Task> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<Task> listener) {
		listeners.remove(listener);
	}

	void changed(Task task) {
		listeners.forEach(l -> l.accept(task));
	}

	/** Writes the task as JSON: its name, type and settings. A task without type or settings cannot be saved. */
	public static void save(Task task, Path file) throws IOException {
		if (task.getType() == null || task.getSettings() == null)
			throw new IllegalArgumentException(task + " is kept in memory only and cannot be saved");
		Document json = new Document("name", task.toString()).append("type", task.getType().name()).append("settings",
				new Document(task.getSettings()));
		Files.writeString(file, json.toJson(JsonWriterSettings.builder().indent(true).build()), StandardCharsets.UTF_8);
	}

	/** Reads a task written by {@link #save} and adds it to the list. */
	public Task load(Path file) throws IOException {
		Document json = Document.parse(Files.readString(file, StandardCharsets.UTF_8));
		return create(TaskType.valueOf(json.getString("type")), json.getString("name"), json.get("settings", Document.class));
	}
}
