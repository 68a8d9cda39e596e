package t3.utils.layout;

import t3.utils.RunnableTask;
import t3.utils.ThrowingSupplier;

/** Adapts a task without a result to a supplier which returns null */
class VoidTask implements ThrowingSupplier {
	
	final RunnableTask task;
	final PropertyStore owner;
	
	VoidTask(PropertyStore owner, RunnableTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	/**
	 * Anything task throws propagates unchanged through get. On success the result is always null.
	 */
	public Void runTask() throws Throwable {
		task.run();
		return null;
	}

	@Override
	public Object get() throws Throwable {
		return runTask();
	}
}
