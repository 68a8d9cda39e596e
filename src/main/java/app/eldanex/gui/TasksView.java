/*
 * Shows the shared task list in a table and keeps it current: a listener on the list posts a
 * refresh to the UI thread after each task change, and it is removed when the view's composite is
 * disposed. The buttons act on the single selected row, running, editing or removing it, or create
 * IntelliShell script tasks through the script dialog. Loaded and saved tasks remember their file
 * in a map, so saveTask writes back without asking and falls back to the file dialog of saveTaskAs
 * for a task with no file yet.
 */
package app.eldanex.gui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.model.ScriptJob;
import t3.tasks.model.TaskType;
import t3.utils.ErrorMessages;
import t3.utils.TaskTab;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

/**
 * The task list: every task of the session with its type, status, progress, last run and last
 * message; run or re-run, edit (an IntelliShell script task), remove, and load or save a task file.
 */
public class TasksView implements TabContent, TaskTab {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Composite area;
	private final TableViewer viewer;
	/** The file each task was loaded from or saved to, for Save task. */
	private final Map<Task, Path> files = new HashMap<>();
	private final Consumer<Task> listener;

	public TasksView(TabContainer container) {
		area = new Composite(container, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new RowLayout());
		button(buttons, "Run / Re-run", this::runSelected);
		button(buttons, "New Script Task...", this::newScriptTask);
		button(buttons, "Edit...", this::editSelected);
		button(buttons, "Remove", () -> {
			Task task = selected();
			if (task != null)
				TaskList.getInstance().remove(task);
		});
		button(buttons, "Load task...", this::loadTask);
		button(buttons, "Save task...", this::saveTaskAs);

		viewer = new TableViewer(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		column("Name", 260, Task::toString);
		column("Type", 150, t -> t.getType() == null ? "" : t.getType().name());
		column("Status", 80, t -> t.getStatus().toString());
		column("Progress", 80, Task::getProgress);
		column("Last run", 150, t -> t.getLastRun() == null ? "" : TIME.format(t.getLastRun()));
		column("Message", 400, t -> t.getMessage() == null ? "" : t.getMessage());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.addDoubleClickListener(e -> editSelected());
		// asyncExec runs the refresh on the display's UI thread, whatever thread reports the
		// change; the disposed check stops a late notification from touching a closed view.
		listener = task -> {
			if (!area.isDisposed())
				area.getDisplay().asyncExec(this::refresh);
		};
		TaskList.getInstance().addListener(listener);
		// Without this the TaskList instance would keep notifying a disposed view and keep it
		// reachable.
		area.addDisposeListener(e -> TaskList.getInstance().removeListener(listener));
		// Fills the table once; later fills come from the listener or from the view's own actions.
		refresh();
	}

	private void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> action.run());
	}

	private void column(String title, int width, Function<Task, String> text) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply((Task) element);
			}
		});
	}

	private void refresh() {
		// A refresh posted by asyncExec can run after the table was disposed, so this is checked
		// again when it runs.
		if (!viewer.getControl().isDisposed())
			viewer.setInput(TaskList.getInstance().getTasks());
	}

	private Task selected() {
		// Gives null when nothing is selected; with single selection the first element is the only
		// one.
		return (Task) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private void select(Task task) {
		// Refreshing first puts a just created or loaded task into the table's input, so it can be
		// selected and revealed.
		refresh();
		viewer.setSelection(new org.eclipse.jface.viewers.StructuredSelection(task), true);
	}

	private void runSelected() {
		Task task = selected();
		if (task != null)
			TaskList.getInstance().run(task);
	}

	private void newScriptTask() {
		ScriptTaskDialog dialog = new ScriptTaskDialog(area.getShell(), null);
		// Only OK creates the task; its settings are the dialog's job as a map, the same form
		// editSelected reads back through new ScriptJob.
		if (dialog.open() == ScriptTaskDialog.OK)
			select(TaskList.getInstance().create(TaskType.INTELLISHELL_SCRIPT, dialog.getName(), dialog.getJob().toMap()));
	}

	/** Opens an IntelliShell script task's job in its dialog; other tasks keep their settings. */
	private void editSelected() {
		Task task = selected();
		// A double-click also lands here, so rows of any other type just do nothing.
		if (task == null || task.getType() != TaskType.INTELLISHELL_SCRIPT)
			return;
		ScriptTaskDialog dialog = new ScriptTaskDialog(area.getShell(), new ScriptJob(task.getSettings()));
		if (dialog.open() == ScriptTaskDialog.OK) {
			// The task's settings are replaced whole and the table redrawn; the task is not run.
			task.setSettings(dialog.getJob().toMap());
			refresh();
		}
	}

	@Override
	public void loadTask() {
		FileDialog dialog = new FileDialog(area.getShell(), SWT.OPEN);
		dialog.setText("Load task");
		dialog.setFilterExtensions(new String[] { "*.json", "*" });
		String file = dialog.open();
		if (file == null)
			return;
		try {
			Task task = TaskList.getInstance().load(Paths.get(file));
			// The path is kept so a later saveTask writes back to this file without asking.
			files.put(task, Paths.get(file));
			select(task);
		} catch (Exception e) {
			Logger.error(e, "Loading the task failed");
			MessageDialog.openError(area.getShell(), "Load task", ErrorMessages.format("Could not load " + file, e));
		}
	}

	@Override
	public void saveTask() {
		Task task = selected();
		// A task with a kept file is written straight to it; one never loaded or saved goes
		// through saveTaskAs.
		if (task != null && files.containsKey(task))
			save(task, files.get(task));
		else
			saveTaskAs();
	}

	@Override
	public void saveTaskAs() {
		Task task = selected();
		if (task == null) {
			MessageDialog.openInformation(area.getShell(), "Save task", "Select the task to save first.");
			return;
		}
		FileDialog dialog = new FileDialog(area.getShell(), SWT.SAVE);
		dialog.setText("Save task");
		dialog.setFilterExtensions(new String[] { "*.json", "*" });
		// Characters not allowed in file names are turned into underscores for the suggested name,
		// so a task named a/b:c suggests a_b_c.json.
		dialog.setFileName(task.toString().replaceAll("[\\\\/:*?\"<>|]", "_") + ".json");
		// With overwrite on, the dialog asks before an existing file is replaced.
		dialog.setOverwrite(true);
		String file = dialog.open();
		if (file != null)
			save(task, Paths.get(file));
	}

	private void save(Task task, Path file) {
		try {
			TaskList.save(task, file);
			// The path is recorded only after a successful save, so a failed write does not change
			// where saveTask writes next.
			files.put(task, file);
		} catch (Exception e) {
			Logger.error(e, "Saving the task failed");
			MessageDialog.openError(area.getShell(), "Save task", ErrorMessages.format("Could not save " + task, e));
		}
	}

	@Override
	public Control getControl() {
		return area;
	}
}
