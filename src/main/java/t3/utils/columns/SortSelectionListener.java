package t3.utils.columns;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts the table by the column whose header was selected.
 */
class SortSelectionListener extends SelectionAdapter {

	final SortableTableSupport support;

	SortSelectionListener(SortableTableSupport support) {
		this.support = support;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event source must be a TableColumn; SortableTableSupport registers this on column
		// headers.
		support.sortByColumn((TableColumn) e.widget);
	}
}
