package t3.eldanex.gui.query.scope;

/** Tab content that works on a database as a whole (a query window); the Database menu looks for it. */
public interface WindowScope extends t3.utils.ui.workspace.TabContent {
	/** Shows the text the window is opened with (a query, as typed in it). */
	void setInitialInput(String input);
}
