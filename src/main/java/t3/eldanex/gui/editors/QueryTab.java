package t3.eldanex.gui.editors;

/** Tab content holding a query that File > Load loads. */
public interface QueryTab extends t3.utils.ui.workspace.TabContent {
	void loadQuery();
}
