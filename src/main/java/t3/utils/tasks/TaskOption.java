package t3.utils.tasks;

/** How the task list shows a task's progress and messages. */
public enum TaskOption {
	PROGRESS_IN_TITLE, NO_DONE_MESSAGE_IN_DESCRIPTION, NO_PROGRESS_MESSAGE_IN_DESCRIPTION, ADD_PROGRESS_AT_END
}
