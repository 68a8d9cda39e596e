package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Hands the choice of a relationship type to the mapping dialog. */
class RelationshipTypeListener extends SelectionAdapter {
	final FieldMappingDialog dialog;

	RelationshipTypeListener(FieldMappingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.onRelationshipSelected();
	}
}
