package t3.utils.docsview;

/** Shows how far a running operation of a view has come. */
public interface ProgressReporter {
	void updateProgress(long done, long total);

	/** The operation ended, well or not. */
	void endOperation();
}
