package t3.utils.widgets.tabs;

import java.util.Objects;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;

import app.utils.connman.ConnectionManager;
import t3.utils.FeatureAccess;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabDescriptor;
import t3.utils.ui.workspace.WorkspaceTab;

/** The tabs of the main window's tab area. */
public class DocumentTabs {
	private final CTabFolder folder;

	public DocumentTabs(CTabFolder folder) {
		this.folder = folder;
	}

	/**
	 * Selects the tab already open on the same type, connection, database and collection, or
	 * opens a new one; null when the descriptor's feature is off.
	 */
	public WorkspaceTab openTab(TabDescriptor descriptor, ConnectionManager connection) {
		WorkspaceTab open = findTab(descriptor, connection);
		if (open != null) {
			folder.setSelection(open.getItem());
			return open;
		}
		if (descriptor.getAppFeature() != null && !FeatureAccess.checkFeature(folder.getShell(), descriptor.getAppFeature()))
			return null;
		CTabItem item = new CTabItem(folder, org.eclipse.swt.SWT.CLOSE);
		item.setText(descriptor.getTitle());
		item.setToolTipText(descriptor.get(TabDescriptor.DATABASE) + "." + descriptor.getTitle());
		TabContainer container = new TabContainer(folder, descriptor, connection);
		item.setControl(container);
		WorkspaceTab tab = new WorkspaceTab(item, container);
		container.createContent();
		folder.setSelection(item);
		return tab;
	}

	public WorkspaceTab findTab(TabDescriptor descriptor, ConnectionManager connection) {
		for (CTabItem item : folder.getItems()) {
			if (!(item.getData() instanceof WorkspaceTab))
				continue;
			WorkspaceTab tab = (WorkspaceTab) item.getData();
			TabDescriptor d = tab.getContentHost().getDescriptor();
			if (d.getType().equals(descriptor.getType()) && tab.getContentHost().getConnection() == connection
				&& Objects.equals(d.get(TabDescriptor.DATABASE), descriptor.get(TabDescriptor.DATABASE))
				&& Objects.equals(d.get(TabDescriptor.COLLECTION), descriptor.get(TabDescriptor.COLLECTION)))
				return tab;
		}
		return null;
	}

	public WorkspaceTab getSelectedTab() {
		CTabItem item = folder.getSelection();
		return item == null || !(item.getData() instanceof WorkspaceTab) ? null : (WorkspaceTab) item.getData();
	}

	/** View > Split Vertically / Horizontally (SWT.VERTICAL, SWT.HORIZONTAL); not in this build yet (job J13). */
	public void split(WorkspaceTab tab, int orientation) {
		org.eclipse.jface.dialogs.MessageDialog.openInformation(folder.getShell(), "Split", "Splitting the tab area is not part of this build yet.");
	}

	public Control getActiveControl() {
		CTabItem item = folder.getSelection();
		return item == null ? null : item.getControl();
	}

	public CTabFolder getTabFolder() {
		return folder;
	}
}
