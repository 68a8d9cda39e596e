package t3.utils.columns;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/** Orders a table's rows by its sort column, through {@link SortableTableSupport}. */
class ColumnComparator extends ViewerComparator {
	final SortableTableSupport support;

	ColumnComparator(SortableTableSupport support) {
		this.support = support;
	}

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
		return support.compareItems(o1, o2);
	}
}
