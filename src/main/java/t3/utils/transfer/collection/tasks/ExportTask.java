package t3.utils.transfer.collection.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import t3.utils.docsview.DocumentTask;
import t3.utils.tasks.Task;

/** A copy that reads its source before the imports of the same paste run: they wait until it has ended. */
public class ExportTask {
	private final CountDownLatch ended = new CountDownLatch(1);
	private final DocumentTask documentTask;

	public ExportTask(Task task, Callable<String> work) {
		documentTask = new DocumentTask(task, () -> {
			try {
				return work.call();
			} finally {
				ended.countDown();
			}
		});
	}

	public DocumentTask getDocumentTask() {
		return documentTask;
	}

	/** Waits until the export has ended, done or failed. */
	public void await() throws InterruptedException {
		ended.await();
	}
}
