package t3.utils.docsview;

/** The row navigation and expansion of a documents view, as its context menu calls them. */
public interface RowNavigation {
	void navigateToFirstRow();

	void navigateToLastRow();

	void selectAll();

	void expand(boolean recursive);

	void collapse(boolean recursive);
}
