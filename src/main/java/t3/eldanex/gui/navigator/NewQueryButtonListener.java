/*
 * Handles the new-query button. It takes the bookmark tree's selected node, reselects it and asks
 * the tree to add a bookmark there. A usage event is logged only when that add reports success.
 */
package t3.eldanex.gui.navigator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.model.items.tree.ItemNode;
import t3.utils.analytics.UsageTracker;
import t3.utils.usage.events.ids.ButtonIds;
import t3.utils.usage.events.ids.Tabs;

class NewQueryButtonListener extends SelectionAdapter {

	final BookmarksPanel _panel;

	NewQueryButtonListener(BookmarksPanel _panel) {
		this._panel = _panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Nothing happens when the panel has no tree yet or no node is selected.
		if (_panel.tree != null) {
			ItemNode insertItem = _panel.tree.getSelectedNode();
			if (insertItem != null) {
				_panel.tree.select(insertItem);
				if (_panel.tree.addBookmark(insertItem)) {
					UsageTracker.INSTANCE.logBookmarkAdded(Tabs.BOOKMARK_MANAGER, ButtonIds.NEW_QUERY_BUTTON );
				}
			}
		}
	}

}
