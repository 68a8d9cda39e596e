/*
 * Shows a resizable list with one line for each mapping of a MappingTable, giving the source path,
 * column name, BSON type, mapping type label and, when set, the relationship label.
 * Double-clicking a line or pressing Edit opens FieldMappingDialog on that mapping. On OK the
 * edited mapping replaces the original in the table and the list is rebuilt. The list's selection
 * index is used directly as the index into table.getMappings(), so both must keep the same order.
 */
package t3.utils.sqlexport.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.mapping.FieldMappingDialog;
import t3.utils.sqlexport.mongomappings.Mapping;
import t3.utils.sqlexport.mongomappings.MappingTable;
import t3.utils.sqlexport.mongomappings.MongoMappingType;
import t3.utils.sqlexport.mongomappings.RelationshipType;

/** Lists the field mappings of a collection's SQL table; Edit opens {@link FieldMappingDialog} on one. */
class MappingsDialog extends Dialog {
	private final MappingTable table;
	private List list;

	MappingsDialog(Shell parent, MappingTable table) {
		super(parent);
		this.table = table;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Mappings of \"" + table.getField().getName() + '"');
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		list = new List(area, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		((GridData) list.getLayoutData()).heightHint = 200;
		((GridData) list.getLayoutData()).widthHint = 420;
		list.addListener(SWT.DefaultSelection, e -> edit());
		Button edit = new Button(area, SWT.PUSH);
		edit.setText("Edit...");
		edit.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		edit.addListener(SWT.Selection, e -> edit());
		refresh();
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button is Close with OK's id, so closing always returns OK; edits have already
		// been applied to the table by then.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/**
	 * Rebuilds from scratch so that line i matches table.getMappings().get(i). A mapping without a
	 * relationship shows only its type labels, e.g. "a.b → b (STRING, Column)".
	 */
	private void refresh() {
		list.removeAll();
		for (Mapping m : table.getMappings()) {
			String relationship = m.getRelationship() == null ? "" : ", " + RelationshipType.forClass(m.getRelationship().getClass()).getDisplayText();
			list.add(m.getField().getSource() + " \u2192 " + m.getField().getName() + " (" + m.getField().getType().getFieldType() + ", "
					+ MongoMappingType.forClass(m.getClass()).getDisplayText() + relationship + ")");
		}
	}

	/**
	 * An index of -1 means nothing is selected and is ignored. After the replacement the list is
	 * rebuilt, and the same index is selected again.
	 */
	private void edit() {
		int i = list.getSelectionIndex();
		if (i < 0)
			return;
		Mapping original = table.getMappings().get(i);
		FieldMappingDialog dialog = new FieldMappingDialog(getShell(), original);
		if (dialog.open() == OK) {
			table.replace(original, dialog.getMapping());
			refresh();
			list.select(i);
		}
	}
}
