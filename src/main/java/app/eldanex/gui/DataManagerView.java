package app.eldanex.gui;

/** A view of the program that shows and manages the data of connections. */
public interface DataManagerView {

	/** Reloads what the view shows from the servers. */
	void refresh();

	/** Brings the view's menu up to date with the current selection, as it opens. */
	void refreshMenu();
}
