package t3.eldanex.gui.sessions;

/** Tab content of a shell session on a connection; the Database menu looks for it. */
public interface SessionPanel extends t3.utils.ui.workspace.TabContent {
}
