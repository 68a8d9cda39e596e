/*
 * On row selection, notifies every viewer listener of the owner and, on Linux, scrolls the
 * selected row into view.
 */
package t3.utils.columns;


import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

import t3.utils.OsUtils;

class TableSelectionAdapter extends SelectionAdapter {

	final ColumnTableView owner;

	TableSelectionAdapter(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Raise events to observers
		owner.viewerListeners.forEach(observer -> {
			observer.onSelect();
		});

		// Only TableItem events are scrolled; the instanceof test also rejects a null item.
		if (OsUtils.isLinux() && e.item instanceof TableItem) {
			owner.table.showItem((TableItem) e.item);
		}
	}
}
