package t3.utils.ui.workspace;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Shell;

import t3.utils.tabs.TabContainer;

/** One open tab of the workspace: its item in the tab folder and the area holding its content. */
public class WorkspaceTab implements t3.utils.layout.parts.ViewPart, t3.utils.widgets.tabs.ViewTab, t3.utils.controls.model.ConnectionSession {
	private final CTabItem item;
	private final TabContainer host;

	public WorkspaceTab(CTabItem item, TabContainer host) {
		this.item = item;
		this.host = host;
		item.setData(this);
	}

	/** Whether the open tabs may close; no tab holds unsaved work, so they may. */
	public static boolean confirmClose() {
		return true;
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

	public void close() {
		if (!item.isDisposed())
			item.dispose();
	}
}
