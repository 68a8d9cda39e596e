package t3.utils.docsview;

import t3.utils.tasks.ui.CountedTask;

/**
 * Runs the wrapped counted task in the background and reports that task's count.
 */
class TaskRunnable extends BackgroundTask {
    final ParseListener owner;
    private final CountedTask task;

    public TaskRunnable(ParseListener ept, CountedTask bWF) {
        super(ept);
        this.owner = ept;
        this.task = bWF;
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
