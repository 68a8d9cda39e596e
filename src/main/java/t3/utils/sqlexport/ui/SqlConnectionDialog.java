/*
 * Edits a SqlConnectionInfo in place through text fields and a server-type combo. read() checks
 * the form, and only when the name, host and port pass does it copy every field back into the same
 * info object. Both OK and Test Connection go through read(), so a test also writes the form into
 * info even if the dialog is then cancelled. The caller sees the result through the object it
 * passed in.
 */
package t3.utils.sqlexport.ui;

import java.sql.Connection;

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

import t3.utils.ErrorMessages;
import t3.utils.sqlexport.SqlConnectionInfo;

/** Adds or edits one SQL connection: name, server type, host, port, database, user and password. */
public class SqlConnectionDialog extends Dialog {
	private final SqlConnectionInfo info;
	private Text name, host, port, database, user, password;
	private Combo kind;

	public SqlConnectionDialog(Shell parent, SqlConnectionInfo info) {
		super(parent);
		this.info = info;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// An empty name marks a new connection. isEmpty is called directly, so info.name is
		// expected to be non-null here, unlike the values that field() accepts as null.
		shell.setText(info.name.isEmpty() ? "New SQL Connection" : "Edit SQL Connection");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		name = field(area, "Name:", info.name, SWT.BORDER);
		new Label(area, SWT.NONE).setText("Type:");
		kind = new Combo(area, SWT.READ_ONLY);
		for (SqlConnectionInfo.Kind k : SqlConnectionInfo.Kind.values())
			kind.add(k.label);
		// Selects by ordinal, which works because the combo items were added in Kind.values()
		// order.
		kind.select(info.kind.ordinal());
		// Changing the type overwrites the port with that kind's default, replacing a typed port.
		// The listener refers to port before it is created, but it only runs after the dialog area
		// is built.
		kind.addListener(SWT.Selection, e -> port.setText(Integer.toString(SqlConnectionInfo.Kind.values()[kind.getSelectionIndex()].defaultPort)));
		host = field(area, "Host:", info.host, SWT.BORDER);
		port = field(area, "Port:", Integer.toString(info.port), SWT.BORDER);
		database = field(area, "Database:", info.database, SWT.BORDER);
		user = field(area, "User:", info.user, SWT.BORDER);
		password = field(area, "Password:", info.password, SWT.BORDER | SWT.PASSWORD);
		new Label(area, SWT.NONE);
		Button test = new Button(area, SWT.PUSH);
		test.setText("Test Connection");
		test.addListener(SWT.Selection, e -> {
			if (!read())
				return;
			// try-with-resources closes the test connection after its product name and version are
			// read. Any failure, including a failed open, is shown as an error.
			try (Connection c = info.open()) {
				MessageDialog.openInformation(getShell(), "Test Connection", "Connected to " + c.getMetaData().getDatabaseProductName() + " "
						+ c.getMetaData().getDatabaseProductVersion() + ".");
			} catch (Exception ex) {
				MessageDialog.openError(getShell(), "Test Connection", ErrorMessages.format("Could not connect", ex));
			}
		});
		return area;
	}

	private static Text field(Composite area, String label, String value, int style) {
		new Label(area, SWT.NONE).setText(label);
		Text text = new Text(area, style);
		text.setText(value == null ? "" : value);
		text.setLayoutData(new GridData(300, SWT.DEFAULT));
		return text;
	}

	/**
	 * The port is parsed before anything is written, so a bad port leaves info unchanged. For
	 * example, " 5432 " is trimmed to 5432, while "54x" shows an error. The password is the only
	 * field stored without trimming.
	 */
	private boolean read() {
		if (name.getText().isBlank() || host.getText().isBlank()) {
			MessageDialog.openError(getShell(), getShell().getText(), "Enter a name and a host.");
			return false;
		}
		try {
			info.port = Integer.parseInt(port.getText().trim());
		} catch (NumberFormatException e) {
			MessageDialog.openError(getShell(), getShell().getText(), "The port must be a number.");
			return false;
		}
		info.name = name.getText().trim();
		info.kind = SqlConnectionInfo.Kind.values()[kind.getSelectionIndex()];
		info.host = host.getText().trim();
		info.database = database.getText().trim();
		info.user = user.getText().trim();
		info.password = password.getText();
		return true;
	}

	@Override
	protected void okPressed() {
		if (read())
			super.okPressed();
	}
}
