/*
 * Refreshes the Collection menu's enabled states each time it opens. It reads the connection
 * tree's selection once, derives a PermissionSet from it, and checks whether the current tab has a
 * document view. The open and copy items go through the builder's update methods, and every other
 * item is enabled directly from those results.
 */
package app.eldanex.gui;

import java.util.List;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

import t3.utils.controls.ControlUtils;
import t3.utils.tree.ViewNode;

/** Updates the Collection menu as it opens, from the tree's selection and the current tab. */
class CollectionMenuListener extends MenuAdapter {
	final MainMenuBuilder owner;
	final DocumentDialogItems documentItems;
	final CollectionStatsItems statsItems;
	final CollectionEditItems editItems;
	final Menu menu;

	CollectionMenuListener(MainMenuBuilder owner, DocumentDialogItems documentItems, CollectionStatsItems statsItems, CollectionEditItems editItems,
			Menu menu) {
		this.owner = owner;
		this.documentItems = documentItems;
		this.statsItems = statsItems;
		this.editItems = editItems;
		this.menu = menu;
	}

	@Override
	public void menuShown(MenuEvent e) {
		List<?> selected = owner.appWindow.getConnectionTree().getSelection();
		PermissionSet permissions = PermissionSet.of(selected);
		// An openable selection is the gate for export, index, validator and view, and for the
		// stats and edit items in the loop below.
		boolean collection = permissions.openable;
		// Insert, update and delete depend only on the current tab, not on the tree selection.
		boolean documents = owner.appWindow.findDocumentView(owner.currentTab) != null;
		// The first set holds the selection only when it is all views.
		PermissionSet views = PermissionSet.of(selected.stream().allMatch(ViewNode.class::isInstance) ? selected : List.of());
		owner.updateOpenCollectionItem(views, permissions, permissions, true);
		owner.updateCopyCollectionItem(permissions, permissions, collection, permissions);
		ControlUtils.setEnabled(documentItems.insert(), documents);
		ControlUtils.setEnabled(documentItems.update(), documents);
		ControlUtils.setEnabled(documentItems.delete(), documents);
		ControlUtils.setEnabled(owner.exportItem, collection);
		ControlUtils.setEnabled(owner.importItem, permissions.canImportCollections);
		ControlUtils.setEnabled(owner.addIndexItem, collection);
		ControlUtils.setEnabled(owner.addValidatorItem, collection);
		ControlUtils.setEnabled(owner.addViewItem, collection);
		// Profiler and statistics follow their own permission flags instead of openability.
		ControlUtils.setEnabled(statsItems.profiler(), permissions.canProfileQueries);
		ControlUtils.setEnabled(statsItems.statistics(), permissions.canShowCollectionStatistics);
		for (var item : new t3.utils.gui.AppMenuItem[] { statsItems.masking(), statsItems.analyze(), statsItems.reschema(), statsItems.compare(),
				editItems.rename(), editItems.duplicate(), editItems.clear(), editItems.drop() })
			ControlUtils.setEnabled(item, collection);
	}
}
