package t3.utils.docsview;

/** A documents view as the Edit menu sees it. */
public interface DocsView {
	SelectionContext getContext();

	boolean isInEditMode();

	void copy(CopyType copyType);

	void copyDocuments();

	void pasteDocuments();
}
