package t3.utils.docsview;

/** A documents view as the Document menu sees it. */
public interface DocumentViewer {
	SelectionContext getContext();

	void deleteDocument();

	void deleteSelectedItems();

	void editDocumentJson();

	void viewDocumentJson();

	void renameField();

	void removeField();

	void editValue();

	void addValue();

	void addField();

	void addElement();

	void addColumn();
}
