package t3.eldanex.gui.editors;

/** Tab content holding a query or script that File > Save saves. */
public interface ScriptTab extends t3.utils.ui.workspace.TabContent {
	void saveQuery();

	void saveQueryAs();
}
