/*
 * Editing support that switches editing off: no editor is created, no element can be edited,
 * values read as null and writes are dropped.
 */
package t3.utils.columns;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

class NullEditingSupport implements CellEditing {

	final SimpleColumnSpec column;

	NullEditingSupport(SimpleColumnSpec column) {
		this.column = column;
	}

	@Override
	public CellEditor createEditor(Object element, Composite parent) {
		return null;
	}

	@Override
	public boolean canEdit(Object element) {
		return false;
	}

	@Override
	public Object getValue(Object element) {
		return null;
	}

	/**
	 * Drops the value, which matches canEdit returning false for every element.
	 */
	@Override
	public void setValue(Object element, Object value) {
	}
}
