package t3.utils.docsview;

/** The paging of a documents panel: the page size and the move to a page. */
class DocsPager {
	final DocsPanel panel;
	int pageSize;

	DocsPager(DocsPanel panel, int pageSize) {
		this.panel = panel;
		this.pageSize = pageSize;
	}

	void showPage(int skip, int limit) {
		panel.loadPage(skip, limit);
	}
}
