package t3.utils.docsview;

/** The actions of a documents view that its context menu runs. */
public interface DocsViewActions {
	/** Makes this view the one the menus act on; called on every mouse press in it. */
	void activate();

	void enableTreeView();

	void enableTableView();

	void enableJsonView();

	void refreshDocument();

	void refresh();

	void addField();

	void renameField();

	void editValue();

	void insertDocument();

	void copy(CopyType kind);

	void copyDocument();

	void removeDocument();

	void removeField();

	void removeMultipleDocuments();

	void editDocument();

	void viewDocument();

	void pasteDocuments();

	void showUpdateDialog(boolean removeInvalid);

	void showRemoveDialog(boolean removeInvalid);

	void followReference();

	/** Inserts again the documents last deleted into the collection's history. */
	void restoreDocument();
}
