package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Hands the choice of a field type to the mapping dialog. */
class FieldTypeListener extends SelectionAdapter {
	final FieldMappingDialog dialog;

	FieldTypeListener(FieldMappingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.onNameChanged(true);
	}
}
