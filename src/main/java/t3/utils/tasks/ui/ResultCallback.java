package t3.utils.tasks.ui;

/** Run on the UI thread when a task ended: with the count of items it handled, or its error. */
public abstract class ResultCallback implements Runnable {
	protected long count;
	private Throwable error;

	public void setCount(long count) {
		this.count = count;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public boolean hasFailed() {
		return error != null;
	}

	public String getErrorMessage() {
		return error == null ? null : error.getMessage() != null ? error.getMessage() : error.toString();
	}
}
