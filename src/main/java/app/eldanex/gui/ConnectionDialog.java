/*
 * Edits a connection in a two-column form of six text fields filled from the given
 * ConnectionEntry. On OK the trimmed values go into a fresh entry, which is checked with
 * ConnectionTreeController.validate. Only when that passes are they copied into the caller's entry
 * and the dialog closed. Cancel, or a refused OK, leaves the caller's entry as it was.
 */
package app.eldanex.gui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionEntry;

/**
 * Edits a saved connection: name, host and port, and an optional user with password and
 * authentication database. OK is refused, with the reason shown, while a value is not valid.
 */
class ConnectionDialog extends TitleAreaDialog {

	/**
	 * The caller's entry. It is written only once, by copyFrom, after every check has passed.
	 */
	private final ConnectionEntry entry;
	private final String title;
	private Text name;
	private Text host;
	private Text port;
	private Text user;
	private Text password;
	private Text authDatabase;

	/** Edits the given entry in place when OK is pressed. */
	ConnectionDialog(Shell parent, String title, ConnectionEntry entry) {
		super(parent);
		this.title = title;
		this.entry = entry;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(title);
		setMessage("The server to connect to; user and password only when the server asks for them.");
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(2, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		name = field(form, "Name:", entry.getName(), SWT.NONE);
		host = field(form, "Host:", entry.getHost(), SWT.NONE);
		port = field(form, "Port:", String.valueOf(entry.getPort()), SWT.NONE);
		user = field(form, "User:", entry.getUser(), SWT.NONE);
		password = field(form, "Password:", entry.getPassword(), SWT.PASSWORD);
		authDatabase = field(form, "Auth database:", entry.getAuthDatabase(), SWT.NONE);
		return area;
	}

	/**
	 * Adds a label and a bordered text that fills the row's width. Each call takes two grid cells,
	 * so the calls must stay in label/field pairs for the two-column layout to line up.
	 */
	private static Text field(Composite form, String label, String value, int style) {
		new Label(form, SWT.NONE).setText(label);
		Text text = new Text(form, SWT.BORDER | style);
		text.setText(value);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Any button other than OK goes straight to the default handling, which closes without
		// copying anything.
		if (buttonId == IDialogConstants.OK_ID) {
			ConnectionEntry edited = new ConnectionEntry();
			edited.setName(name.getText().trim());
			edited.setHost(host.getText().trim());
			edited.setUser(user.getText().trim());
			// The password is kept exactly as typed, with no trimming, so leading or trailing
			// spaces stay part of it.
			edited.setPassword(password.getText());
			edited.setAuthDatabase(authDatabase.getText().trim());
			String error;
			try {
				// Port " 27017 " trims and parses to 27017. Text such as "abc" throws before
				// validate runs, so the port message replaces any name or host message.
				edited.setPort(Integer.parseInt(port.getText().trim()));
				error = ConnectionTreeController.validate(edited);
			} catch (NumberFormatException e) {
				error = "The port must be a number.";
			}
			// A non-null error keeps the dialog open, with the message shown in the title area.
			if (error != null) {
				setErrorMessage(error);
				return;
			}
			entry.copyFrom(edited);
		}
		// For OK this runs only after a successful copy, and the default handling then closes the
		// dialog with OK.
		super.buttonPressed(buttonId);
	}
}
