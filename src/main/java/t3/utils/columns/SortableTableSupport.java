/*
 * Adds click-to-sort to a TableViewer. At construction each existing column header gets a
 * SortSelectionListener and a ColumnComparator built with this support is installed on the viewer.
 * sortByColumn sets the table's sort column and direction and then refreshes the viewer, while
 * compareItems reads that state back from the table on each comparison and asks the ColumnSorter
 * to compare by the column's index. Check marks are recorded by row data before the refresh and
 * reapplied afterwards, so each row keeps its own mark after reordering.
 */
package t3.utils.columns;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import t3.utils.ui.ControlUtils;

public class SortableTableSupport {

	private final TableViewer viewer;
	private final ColumnSorter sorter;

	public SortableTableSupport(TableViewer viewer, ColumnSorter sorter) {
		this.viewer = viewer;
		this.sorter = sorter;
		// Only columns that exist now are hooked; columns added later get no sort listener.
		hookColumns(viewer);
		viewer.setComparator(new ColumnComparator(this));
	}

	private void hookColumns(TableViewer viewer) {
		TableColumn[] columns = viewer.getTable().getColumns();
		for (TableColumn column : columns) {
			column.addSelectionListener(new SortSelectionListener(this));
		}
	}

	/**
	 * Index in the table's creation order, which is what the ColumnSorter receives; null for a
	 * null column and -1 for a column not in its parent.
	 */
	private Integer columnIndex(TableColumn column) {
		if (column == null) {
			return null;
		}
		return Arrays.asList(column.getParent().getColumns()).indexOf(column);
	}

	final void sortByColumn(TableColumn column) {
		Table table = column.getParent();

		if (!sorter.isSortable(columnIndex(column))) {
			// With no sort column, compareItems returns 0 for every pair.
			table.setSortColumn(null);
		} else if (column.equals(table.getSortColumn())) {
			// Clicking the current sort column again reverses its direction through ControlUtils.
			int direction = ControlUtils.sortDirectionValue(ControlUtils.oppositeSortDirection(ControlUtils.sortDirectionValue(table.getSortDirection())));
			table.setSortDirection(direction);
		} else {
			table.setSortColumn(column);
			// A newly chosen column always starts in the SWT.UP direction.
			table.setSortDirection(ControlUtils.sortDirectionValue(SWT.UP));
		}

		// Get a copy of the current table's checked state
		Map<Object, Boolean> oldChecked = Arrays.stream(table.getItems()).collect(Collectors.toMap(TableItem::getData, TableItem::getChecked));

		// Refresh viewer for sorting
		viewer.refresh();

		// Apply checked state to the newly sorted items
		for (TableItem item : table.getItems()) {
            // Rows whose data was not recorded come back unchecked; building that map throws
            // IllegalStateException if two items share the same data object.
            boolean isChecked = oldChecked.getOrDefault(item.getData(), false);
            item.setChecked(isChecked);
		}
	}

	/**
	 * SWT.UP returns the sorter's result, SWT.DOWN negates it, and any other direction or no sort
	 * column gives 0; e.g. a sorter result of -3 becomes 3 when sorting down.
	 */
	final int compareItems(Object o1, Object o2) {
		Table table = viewer.getTable();
		Integer column = columnIndex(table.getSortColumn());
		if (column == null) {
			return 0;
		}
		switch (ControlUtils.sortDirectionValue(table.getSortDirection())) {
		case SWT.UP:
			return sorter.compareColumn(column, o1, o2);
		case SWT.DOWN:
			return -sorter.compareColumn(column, o1, o2);
		default:
			return 0;
		}
	}
}
