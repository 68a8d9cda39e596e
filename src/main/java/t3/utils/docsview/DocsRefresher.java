package t3.utils.docsview;

/** Reloads a documents view after the query is applied. */
interface DocsRefresher {
	/** Takes the query as typed now. */
	void applyChanges();

	/** Loads the first page again and collapses the tree. */
	void reloadDocuments();

	/** Goes back to the natural order and the first page. */
	void resetView();
}
