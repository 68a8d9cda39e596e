/*
 * Lets the JFace viewer sort rows with the owner's current comparator.
 */
package t3.utils.columns;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

class ComparatorAdapter extends ViewerComparator {

	final ColumnTableView owner;

	ComparatorAdapter(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
		// owner.comparator is read on every comparison, so replacing that field changes later
		// sorts; the viewer argument is ignored.
		return owner.comparator.compare(o1, o2);
	}
}
