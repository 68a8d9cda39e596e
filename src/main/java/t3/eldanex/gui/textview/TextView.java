package t3.eldanex.gui.textview;

/** Tab content showing text (a script or a command's answer) whose selection Edit copies. */
public interface TextView extends t3.utils.ui.workspace.TabContent {
	void copySelection();
}
