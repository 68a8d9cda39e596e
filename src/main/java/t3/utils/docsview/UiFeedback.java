package t3.utils.docsview;

/** How a documents view tells the user how a change went. */
public interface UiFeedback {
	/** Opens an error dialog on the UI thread, later if called from another thread. */
	void showErrorDialog(String title, String message, Throwable error);

	/** A change of the field failed with this message. */
	void showFailure(String field, String message);

	/** A change of the field succeeded; the message says what it did. */
	void showSuccess(String field, String message);

	/** Runs the work on the UI thread, after the events queued before it. */
	void asyncExecOnUiThread(Runnable work);
}
