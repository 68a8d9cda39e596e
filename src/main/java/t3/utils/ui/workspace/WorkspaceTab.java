package t3.utils.ui.workspace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Shell;

import t3.utils.tabs.TabContainer;

/** One open tab of the workspace: its item in the tab folder and the area holding its content. */
public class WorkspaceTab implements t3.utils.layout.parts.ViewPart, t3.utils.widgets.tabs.ViewTab, t3.utils.controls.model.ConnectionSession {
	/** The tabs made so far that may still be open; closed ones are dropped as the list is read. */
	private static final List<WorkspaceTab> TABS = new ArrayList<>();

	/** Its item in the tab folder; another one once the tab moves to the other folder of a split. */
	private CTabItem item;
	private final TabContainer host;

	public WorkspaceTab(CTabItem item, TabContainer host) {
		this.item = item;
		this.host = host;
		item.setData(this);
		TABS.add(this);
	}

	/** The tabs open now, in the order they were opened. */
	public static List<WorkspaceTab> getOpenTabs() {
		TABS.removeIf(tab -> !tab.isOpen());
		return new ArrayList<>(TABS);
	}

	/** Whether all open tabs may close (quitting): asks the user while one is open. */
	public static boolean confirmClose() {
		return confirmClose(getOpenTabs());
	}

	/** Asks the user whether the tabs may close; true at once when there are none. */
	public static boolean confirmClose(List<WorkspaceTab> tabs) {
		if (tabs.isEmpty())
			return true;
		String what = tabs.size() == 1 ? "the tab \"" + tabs.get(0).getItem().getText() + "\"" : "the " + tabs.size() + " open tabs";
		return MessageDialog.openQuestion(tabs.get(0).getShell(), "Close", "Close " + what + "?");
	}

	public Shell getShell() {
		return host.getShell();
	}

	public Shell getHost() {
		return host.getShell();
	}

	public boolean isOpen() {
		return !item.isDisposed();
	}

	/** The connection the tab works on. */
	public app.utils.connman.ConnectionManager getConnection() {
		return host.getConnection();
	}

	/** What the tab queries: its connection, database and collection. */
	public t3.utils.tabs.TabDescriptor getQuery() {
		return host.getDescriptor();
	}

	public TabContainer getContentHost() {
		return host;
	}

	public CTabItem getItem() {
		return item;
	}

	/** Puts the tab under another item, when it moves to another tab folder. */
	public void setItem(CTabItem item) {
		this.item = item;
		item.setData(this);
	}

	public void close() {
		if (!item.isDisposed())
			item.dispose();
	}
}
