package t3.utils;

/** Tab content that holds a task, which the File menu loads and saves. */
public interface TaskTab extends t3.utils.ui.workspace.TabContent {
	void loadTask();

	void saveTask();

	void saveTaskAs();
}
