package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

import t3.utils.gui.AppMenuItem;
import t3.utils.nodes.TreeNodeData;

/** Updates the File menu as it opens: Add Database and the per-connection server items. */
class FileMenuListener extends MenuAdapter {
	final MainMenuBuilder owner;
	final AppMenuItem addDatabaseItem;
	final Menu menu;
	final AppMenuItem sqlConnectionsItem;

	FileMenuListener(MainMenuBuilder owner, AppMenuItem addDatabaseItem, Menu menu, AppMenuItem sqlConnectionsItem) {
		this.owner = owner;
		this.addDatabaseItem = addDatabaseItem;
		this.menu = menu;
		this.sqlConnectionsItem = sqlConnectionsItem;
	}

	@Override
	public void menuShown(MenuEvent e) {
		ConnectionTreeController tree = owner.appWindow.getConnectionTree();
		addDatabaseItem.setEnabled(owner.appWindow.getSelectedConnection() != null);
		// Search in... reads the current tab's query.
		t3.utils.controls.ControlUtils.setEnabled(owner.searchInItem, owner.currentTab != null);
		// The server items are laid out for the connections of the selected tree node.
		TreeItem[] selected = tree.getSelectedItems();
		if (selected.length > 0 && selected[0].getData() instanceof TreeNodeData)
			owner.refreshConnectionMenus(menu, tree);
		else if (!owner.serverStatusItem.isListening(SWT.Selection))
			// With nothing selected they are plain items, which ask for a selection.
			owner.addSingleConnectionItems(menu);
	}
}
