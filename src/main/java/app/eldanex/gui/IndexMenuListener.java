/*
 * Keeps the Index menu's six index items enabled only while exactly one index entry is selected in
 * the connection tree, rechecking each time the menu is shown.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

import t3.utils.controls.ControlUtils;
import t3.utils.gui.AppMenuItem;
import t3.utils.tree.IndexEntryNode;

/** Enables the Index menu's items as it opens, when an index is selected in the tree. */
class IndexMenuListener extends MenuAdapter {
	final MainMenuBuilder owner;
	final AppMenuItem[] items;

	IndexMenuListener(MainMenuBuilder owner, AppMenuItem edit, AppMenuItem details, AppMenuItem copy, AppMenuItem drop, AppMenuItem hide,
			AppMenuItem unhide) {
		this.owner = owner;
		this.items = new AppMenuItem[] { edit, details, copy, drop, hide, unhide };
	}

	@Override
	public void menuShown(MenuEvent e) {
		java.util.List<?> selection = owner.appWindow.getConnectionTree().getSelection();
		// An empty selection, a multiple selection or a single non-index node disables all six
		// items.
		boolean index = selection.size() == 1 && selection.get(0) instanceof IndexEntryNode;
		for (AppMenuItem item : items)
			ControlUtils.setEnabled(item, index);
	}
}
