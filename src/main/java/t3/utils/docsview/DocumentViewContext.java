/*
 * Lets the View menu see which of the tree, table and JSON views are shown or available, switch
 * between them, refresh, and step in or out.
 */
package t3.utils.docsview;

/** A documents view as the View menu sees it. */
public interface DocumentViewContext {
	DocumentDefinition getDocumentDefinition();

	boolean isRefreshEnabled();

	void refreshDocument();

	boolean isTreeViewShown();

	boolean isTableViewShown();

	boolean isJsonViewShown();

	boolean isTreeViewAvailable();

	boolean isTableViewAvailable();

	boolean isJsonViewAvailable();

	void showView(ViewType viewType);

	void stepIntoColumn();

	void stepIntoCell();

	void stepOut();
}
