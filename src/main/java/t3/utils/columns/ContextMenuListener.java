/*
 * Rebuilds the owner's context menu each time it opens: the previous items are disposed, then
 * observers fill it again; observers are also told when it closes.
 */
package t3.utils.columns;


import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class ContextMenuListener extends MenuAdapter {

	final ColumnTableView owner;

	ContextMenuListener(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void menuHidden(MenuEvent e) {

		owner.viewerListeners.forEach(observer -> observer.onMenuHidden(owner.contextMenu));
	}

	@Override
	public void menuShown(MenuEvent e) {

		// Disposing first keeps items from earlier showings from piling up when observers add
		// their own.
		MenuItem[] items = owner.contextMenu.getItems();
		for (MenuItem item : items) {
			item.dispose();
		}

		owner.viewerListeners.forEach(observer -> observer.onMenuShown(owner.contextMenu));
	}
}
