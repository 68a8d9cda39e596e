/*
 * Per-column editing hooks whose defaults make every cell read-only: no editor, canEdit false, a
 * null value, and setValue ignoring its input.
 */
package t3.utils.columns;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public interface CellEditing {

	default CellEditor createEditor(Object element, Composite parent){
		return null;
	}

	default boolean canEdit(Object element){
		return false;
	}
	default Object getValue(Object element) {
		return null;
	}

	default void setValue(Object element, Object value) {

	}
}
