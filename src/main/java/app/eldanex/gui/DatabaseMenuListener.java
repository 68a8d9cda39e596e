/*
 * Each time the Database menu opens, reads the connection tree's selection and clipboard, derives
 * permission sets from them, and hands each group of items to the builder's update methods or to
 * its static helpers. Add Database and Current Operations follow whether a connection is selected,
 * not the tree selection. Nothing is cached between openings, so the items reflect the state at
 * the moment the menu is shown.
 */
package app.eldanex.gui;

import java.util.List;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.controls.ControlUtils;
import t3.utils.gui.AppMenuItem;

/** Updates the Database menu's labels and enabled states from the tree's selection as it opens. */
class DatabaseMenuListener extends MenuAdapter {
	final DatabaseMenuBuilder owner;
	final AppMenuItem addDatabase;
	final CopyPasteMenuItems copyPasteItems;
	final AppMenuItem dropDatabase;
	final CollectionMenuItems collectionItems;
	final UserRoleMenuItems userRoleItems;
	final MenuItem storedFunctionItem;
	final StatisticsMenuItems statisticsItems;
	final MenuItem currentOperationsItem;

	DatabaseMenuListener(DatabaseMenuBuilder owner, AppMenuItem addDatabase, CopyPasteMenuItems copyPasteItems, AppMenuItem dropDatabase,
			CollectionMenuItems collectionItems, UserRoleMenuItems userRoleItems, MenuItem storedFunctionItem, StatisticsMenuItems statisticsItems,
			MenuItem currentOperationsItem) {
		this.owner = owner;
		this.addDatabase = addDatabase;
		this.copyPasteItems = copyPasteItems;
		this.dropDatabase = dropDatabase;
		this.collectionItems = collectionItems;
		this.userRoleItems = userRoleItems;
		this.storedFunctionItem = storedFunctionItem;
		this.statisticsItems = statisticsItems;
		this.currentOperationsItem = currentOperationsItem;
	}

	@Override
	public void menuShown(MenuEvent e) {
		List<?> selection = owner.appWindow.getConnectionTree().getSelection();
		// An empty selection counts as no tree object; the update methods take this flag as well
		// as the permissions.
		boolean treeObject = !selection.isEmpty();
		PermissionSet permissions = PermissionSet.of(selection);
		boolean connected = owner.appWindow.getSelectedConnection() != null;
		ControlUtils.setEnabled(addDatabase, connected);
		// Databases paste only once some were copied; Paste Collection once anything was.
		TreeClipboard clipboard = owner.appWindow.getConnectionTree().getClipboard();
		permissions.canPasteCollection &= !clipboard.collections.isEmpty() || !clipboard.databases.isEmpty();
		// A second, separate set from the same selection, so narrowing Paste Database(s) here
		// leaves the first set's paste flags untouched, and the reverse.
		PermissionSet pastePermissions = PermissionSet.of(selection);
		pastePermissions.canPasteDatabases &= !clipboard.databases.isEmpty();
		// Receives both sets, so the clipboard narrowing above must happen before this call for
		// the items to see it.
		owner.updateCopyPasteItems(copyPasteItems, treeObject, permissions, pastePermissions);
		DatabaseMenuBuilder.clearAccelerators(copyPasteItems, copyPasteItems.copyAllItem());
		DatabaseMenuBuilder.configureDropItem(dropDatabase, permissions, treeObject);
		owner.updateCollectionItems(collectionItems, treeObject, permissions);
		owner.updateUserRoleItems(userRoleItems, treeObject, permissions);
		owner.updateItemEnabledState(storedFunctionItem, permissions);
		owner.updateStatisticsItems(statisticsItems, treeObject, permissions);
		ControlUtils.setEnabled(currentOperationsItem, connected);
	}
}
