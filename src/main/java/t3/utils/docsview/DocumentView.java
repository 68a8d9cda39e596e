package t3.utils.docsview;

/** A documents view as the Collection menu sees it. */
public interface DocumentView {
	void insertDocument();

	void showUpdateDialog(boolean removeInvalid);

	void showDeleteDialog(boolean removeInvalid);
}
