package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Hands the choice of a mapping type to the mapping dialog. */
class MappingTypeListener extends SelectionAdapter {
	final FieldMappingDialog dialog;

	MappingTypeListener(FieldMappingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.onMappingTypeSelected();
	}
}
