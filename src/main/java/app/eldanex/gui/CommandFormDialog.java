package app.eldanex.gui;

import java.util.List;

import org.bson.BsonArray;
import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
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

/**
 * A form whose OK sends its command to the server; while the server (or the input) refuses, the
 * dialog stays open with the answer shown as its error.
 */
abstract class CommandFormDialog extends TitleAreaDialog {

	/** How documents are shown for editing: relaxed JSON, indented. */
	static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();

	private final String title;
	private final String message;

	CommandFormDialog(Shell parent, String title, String message) {
		super(parent);
		this.title = title;
		this.message = message;
	}

	/** Creates the fields in a two-column form. */
	protected abstract void createFields(Composite form);

	/** Sends the command built from the fields; an exception's message is shown. */
	protected abstract void apply();

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(title);
		setMessage(message);
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(2, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createFields(form);
		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId != IDialogConstants.OK_ID) {
			super.buttonPressed(buttonId);
			return;
		}
		try {
			apply();
		} catch (RuntimeException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		okPressed();
	}

	static Text field(Composite form, String label, String value, int style) {
		new Label(form, SWT.NONE).setText(label);
		Text text = new Text(form, SWT.BORDER | style);
		text.setText(value == null ? "" : value);
		GridData data = new GridData(SWT.FILL, (style & SWT.MULTI) != 0 ? SWT.FILL : SWT.CENTER, true, (style & SWT.MULTI) != 0);
		if ((style & SWT.MULTI) != 0) {
			data.widthHint = 480;
			data.heightHint = 100;
		}
		text.setLayoutData(data);
		return text;
	}

	static Combo combo(Composite form, String label, List<String> items, String value, int style) {
		new Label(form, SWT.NONE).setText(label);
		Combo combo = new Combo(form, style);
		items.forEach(combo::add);
		combo.setText(value == null ? "" : value);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return combo;
	}

	static Button check(Composite form, String label, boolean value) {
		new Label(form, SWT.NONE);
		Button button = new Button(form, SWT.CHECK);
		button.setText(label);
		button.setSelection(value);
		return button;
	}

	/** A JSON document typed by the user; empty text is an empty document. */
	static Document parseDocument(String json) {
		return json.isBlank() ? new Document() : Document.parse(json);
	}

	/** A JSON array of documents typed by the user, such as a pipeline; empty text is none. */
	static List<Document> parseDocuments(String json) {
		List<Document> documents = new java.util.ArrayList<>();
		if (!json.isBlank())
			for (var value : BsonArray.parse(json))
				documents.add(Document.parse(value.asDocument().toJson()));
		return documents;
	}
}
