/*
 * Adapts a counted task to the background task base: running delegates to the task's run method
 * and the reported count comes from the task.
 */
package t3.utils.docsview;

import t3.utils.tasks.ui.CountedTask;

class TaskRunnable extends BackgroundTask {
    final TaskOwner owner;
    private final CountedTask task;

    public TaskRunnable(TaskOwner owner, CountedTask task) {
        super(owner);
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void runTask() {
        task.run();
    }

    @Override
    public long getCount() {
        return task.getCount();
    }
}
