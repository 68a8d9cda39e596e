/*
 * Edits the JavaScript functions stored in a database's system.js collection, each function being
 * one document keyed by its name. The list is filled from the connection's function names, and
 * picking an entry loads that document and shows its code. Save and Delete write by _id, then
 * reload the list and show the result again. Server errors are not thrown out of the dialog but
 * written to the status label under the fields.
 */
package app.eldanex.gui;

import org.bson.Document;
import org.bson.types.Code;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.ReplaceOptions;

import app.utils.connman.ConnectionManager;

/**
 * Database > Add / Edit Stored Functions: the functions of a database's system.js, each a document
 * { _id: name, value: code }, listed, saved (added or replaced) and deleted.
 */
class StoredFunctionsDialog extends CloseOnlyDialog {

	private final ConnectionManager connection;
	private final String database;
	private final String selected;
	private List names;
	private Text name;
	private Text code;
	private Label status;

	/** selected: the function shown first, or null. */
	StoredFunctionsDialog(Shell parent, ConnectionManager connection, String database, String selected) {
		super(parent, "Stored Functions - " + database);
		this.connection = connection;
		this.database = database;
		this.selected = selected;
	}

	private MongoCollection<Document> functions() {
		return connection.getDatabase(database).getCollection("system.js");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		names = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 3);
		listData.widthHint = 180;
		names.setLayoutData(listData);
		// The list allows a single selection, so the count is 0 or 1; with nothing selected the
		// fields are cleared as for New.
		names.addListener(SWT.Selection, e -> show(names.getSelectionCount() == 1 ? names.getSelection()[0] : null));
		name = new Text(area, SWT.BORDER);
		name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		name.setMessage("Function name");
		code = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData codeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		codeData.widthHint = 480;
		codeData.heightHint = 260;
		code.setLayoutData(codeData);
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(3, true));
		button(buttons, "&New", () -> show(null));
		button(buttons, "&Save", this::save);
		button(buttons, "&Delete", this::delete);
		status = new Label(area, SWT.WRAP);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The list must be filled before show runs, because show selects the function's entry by
		// its index in the list.
		list();
		show(selected);
		return area;
	}

	private static void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> action.run());
	}

	private void list() {
		names.removeAll();
		try {
			connection.listFunctionNames(database).forEach(names::add);
		} catch (RuntimeException e) {
			status.setText(e.getMessage());
		}
	}

	/** Shows a function's name and code, or empty fields for a new one. */
	private void show(String function) {
		// A name with no stored document leaves stored null, and the code field then gets the
		// empty function template.
		Document stored = function == null ? null : functions().find(new Document("_id", function)).first();
		name.setText(function == null ? "" : function);
		Object value = stored == null ? null : stored.get("value");
		// Values saved by this dialog are BSON Code; any other stored type is shown through its
		// toString.
		code.setText(value instanceof Code ? ((Code) value).getCode() : value == null ? "function () {\n}" : value.toString());
		if (function != null)
			names.setSelection(names.indexOf(function));
	}

	private void save() {
		String function = name.getText().trim();
		if (function.isEmpty()) {
			status.setText("Enter the function's name.");
			return;
		}
		try {
			// replaceOne with upsert adds the document when no function has this name and replaces
			// it otherwise, so Save serves both adding and editing; the name was trimmed, so " f "
			// is saved as "f".
			functions().replaceOne(new Document("_id", function), new Document("_id", function).append("value", new Code(code.getText())),
					new ReplaceOptions().upsert(true));
			status.setText("Saved " + function + ".");
			// Reloading before show lets a newly added name be found and selected in the list.
			list();
			show(function);
		} catch (RuntimeException e) {
			status.setText(e.getMessage());
		}
		// The status label wraps, so its parent is laid out again to fit a message of a different
		// length.
		status.getParent().layout();
	}

	private void delete() {
		String function = name.getText().trim();
		if (function.isEmpty() || !MessageDialog.openConfirm(getShell(), "Delete Function", "Delete the stored function " + function + "?"))
			return;
		try {
			functions().deleteOne(new Document("_id", function));
			status.setText("Deleted " + function + ".");
			list();
			show(null);
		} catch (RuntimeException e) {
			status.setText(e.getMessage());
		}
		status.getParent().layout();
	}
}
