/*
 * Supplies a viewer's rows by turning its input, which must be a Collection, into an array.
 */
package t3.utils.columns;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

class CollectionContentProvider implements IStructuredContentProvider {

	final ColumnTableView owner;

	CollectionContentProvider(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// An input that is not a Collection throws ClassCastException here; an empty collection
		// yields an empty array.
		return ((Collection<?>) inputElement).toArray(new Object[0]);
	}
}
