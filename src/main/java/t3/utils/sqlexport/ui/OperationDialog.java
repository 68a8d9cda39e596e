/*
 * Collects one migration operation for a table from a form whose labels and extra controls change
 * with the chosen operation type. On OK it turns the input into one or more entries of the form
 * {table, operation map}, each with a description line. The caller reads getEntries and
 * getDescriptions after open returns OK; the two lists grow in step. Both combos map the selection
 * index to a values() position, so their items stay in enum order.
 */
package t3.utils.sqlexport.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.document.FieldType;
import t3.eldanex.gui.migration.AddFieldOperation;
import t3.eldanex.gui.migration.ChangeTypeOperation;
import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.ExtractArrayOperation;
import t3.eldanex.gui.migration.InsertRelationshipOperation;
import t3.eldanex.gui.migration.Operation;
import t3.eldanex.gui.migration.OperationType;
import t3.eldanex.gui.migration.UnwindOperation;

/**
 * One migration operation on the rows of a table: add a field (a copy of another), change a
 * field's type, extract an array into another collection, insert a relationship number, or unwind a
 * field into another collection (each value with the relationship number of its row).
 */
class OperationDialog extends Dialog {
	private final String database;
	private final List<String> tables;
	/**
	 * Raw maps, each {"table": name, "operation": op.toMap()}; every operation type adds exactly
	 * one entry.
	 */
	private final List<Map> entries = new ArrayList<>();
	private final List<String> descriptions = new ArrayList<>();
	private Combo typeCombo, tableCombo, fieldTypeCombo;
	private Text field, second;
	private Label fieldLabel, secondLabel;
	private Button option;

	OperationDialog(Shell parent, String database, List<String> tables) {
		super(parent);
		this.database = database;
		this.tables = tables;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add Operation");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Operation:");
		typeCombo = new Combo(area, SWT.READ_ONLY);
		// Items are added in OperationType.values() order, which type() relies on to map the
		// selection index back to a constant.
		for (OperationType t : OperationType.values())
			typeCombo.add(t.description);
		typeCombo.select(0);
		new Label(area, SWT.NONE).setText("Table:");
		tableCombo = new Combo(area, SWT.READ_ONLY);
		tables.forEach(tableCombo::add);
		tableCombo.select(0);
		fieldLabel = new Label(area, SWT.NONE);
		field = new Text(area, SWT.BORDER);
		field.setLayoutData(new GridData(260, SWT.DEFAULT));
		secondLabel = new Label(area, SWT.NONE);
		Composite secondArea = new Composite(area, SWT.NONE);
		secondArea.setLayout(new GridLayout(2, false));
		second = new Text(secondArea, SWT.BORDER);
		second.setLayoutData(new GridData(160, SWT.DEFAULT));
		fieldTypeCombo = new Combo(secondArea, SWT.READ_ONLY);
		for (FieldType t : FieldType.values())
			fieldTypeCombo.add(t.name());
		// Selecting by ordinal works because the items were added in FieldType.values() order;
		// STRING is the preselected type.
		fieldTypeCombo.select(FieldType.STRING.ordinal());
		new Label(area, SWT.NONE);
		option = new Button(area, SWT.CHECK);
		typeCombo.addListener(SWT.Selection, e -> updateLabels());
		updateLabels();
		return area;
	}

	private OperationType type() {
		return OperationType.values()[typeCombo.getSelectionIndex()];
	}

	/**
	 * The same two text boxes serve every operation. For example, ADD shows "Copy of field:" and
	 * "New field name:", and CHANGE_TYPE also shows the type combo beside the second box. The
	 * check box defaults to on only for INSERT_RELATIONSHIP, so each change of operation resets
	 * it. The layout is redone because widgets were hidden or relabelled.
	 */
	private void updateLabels() {
		OperationType t = type();
		fieldLabel.setText(t == OperationType.ADD ? "Copy of field:" : t == OperationType.INSERT_RELATIONSHIP ? "Field name:" : "Field path:");
		secondLabel.setText(t == OperationType.ADD ? "New field name:" : t == OperationType.CHANGE_TYPE ? "New type / fallback:"
				: t == OperationType.INSERT_RELATIONSHIP ? "Related collection:" : "New collection:");
		fieldTypeCombo.setVisible(t == OperationType.CHANGE_TYPE);
		option.setVisible(t == OperationType.EXTRACT_ARRAY || t == OperationType.INSERT_RELATIONSHIP);
		option.setText(t == OperationType.EXTRACT_ARRAY ? "Foreign key in each element" : "Number automatically");
		option.setSelection(t == OperationType.INSERT_RELATIONSHIP);
		field.getParent().layout(true, true);
	}

	@Override
	protected void okPressed() {
		String table = tableCombo.getText(), path = field.getText().trim(), other = second.getText().trim();
		OperationType t = type();
		// The second value may be empty only for CHANGE_TYPE, where it is an optional fallback
		// that is passed as null when blank.
		if (path.isEmpty() || (t != OperationType.CHANGE_TYPE && other.isEmpty())) {
			MessageDialog.openError(getShell(), "Add Operation", "Fill in " + fieldLabel.getText() + (t == OperationType.CHANGE_TYPE ? "" : " and " + secondLabel.getText()));
			return;
		}
		CollectionInfo own = new CollectionInfo(database, table);
		// Built for every type but passed on only by EXTRACT_ARRAY, INSERT_RELATIONSHIP and
		// UNWIND.
		CollectionInfo otherCollection = new CollectionInfo(database, other);
		switch (t) {
		case ADD -> add(table, new AddFieldOperation(own, other, "", path));
		case CHANGE_TYPE -> add(table, new ChangeTypeOperation(own, path, FieldType.valueOf(fieldTypeCombo.getText()), other.isEmpty() ? null : other));
		case EXTRACT_ARRAY -> add(table, new ExtractArrayOperation(own, otherCollection, path, option.getSelection()));
		case INSERT_RELATIONSHIP -> add(table, new InsertRelationshipOperation(path, own, otherCollection, option.getSelection()));
		// Example: table orders with path items.sku gives the reference field orders_ref and a
		// value field named sku. The value field name is the text after the last dot, or the whole
		// path when it has no dot.
		case UNWIND -> {
			// The row gets a number, and each unwound value a document holding it and the same number.
			String ref = table + "_ref";
			add(table, new InsertRelationshipOperation(ref, own, otherCollection));
			AddFieldOperation value = new AddFieldOperation(otherCollection, path.substring(path.lastIndexOf('.') + 1), "", "");
			value.setBindSource(true);
			List<Operation> nested = List.of(value, new InsertRelationshipOperation(ref, otherCollection, own, false));
			UnwindOperation unwind = new UnwindOperation(otherCollection, path, nested);
			// Added here rather than through add so that the description also names the target
			// collection.
			entries.add(Map.of("table", table, "operation", unwind.toMap()));
			descriptions.add(table + ": " + unwind.getDescription() + " into " + other);
		}
		}
		// Reached only after the entries are added; the early return above keeps the dialog open
		// on missing input.
		super.okPressed();
	}

	private void add(String table, Operation op) {
		entries.add(Map.of("table", table, "operation", op.toMap()));
		descriptions.add(table + ": " + op.getDescription());
	}

	List<Map> getEntries() {
		return entries;
	}

	List<String> getDescriptions() {
		return descriptions;
	}
}
