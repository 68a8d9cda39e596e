/*
 * Fills four text fields from ProxySettingsStore and checks the port whenever the host or port
 * changes. An invalid port shows the error and marks the page invalid, so the dialog will not
 * accept it. On OK the four texts are passed to ProxySettingsStore.setProxy.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.layout.stores.ProxySettingsStore;

/** Preferences > Proxy: the HTTP proxy the AI helper's requests go through; none while the host is empty. */
public class ProxyPreferencePage extends org.eclipse.jface.preference.PreferencePage {

	private Text host;
	private Text port;
	private Text user;
	private Text password;

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		ProxySettingsStore store = ProxySettingsStore.getInstance();
		host = field(page, "Host:", store.get(ProxySettingsStore.HOST), SWT.NONE);
		host.setMessage("No proxy when empty");
		port = field(page, "Port:", store.get(ProxySettingsStore.PORT), SWT.NONE);
		user = field(page, "User:", store.get(ProxySettingsStore.USER), SWT.NONE);
		password = field(page, "Password:", store.get(ProxySettingsStore.PASSWORD), SWT.PASSWORD);
		port.addListener(SWT.Modify, e -> validate());
		host.addListener(SWT.Modify, e -> validate());
		// Run once so the saved values are checked as soon as the page opens.
		validate();
		return page;
	}

	private static Text field(Composite page, String label, String value, int style) {
		new Label(page, SWT.NONE).setText(label);
		Text text = new Text(page, SWT.BORDER | style);
		text.setText(value);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 240;
		text.setLayoutData(data);
		return text;
	}

	private void validate() {
		String error = portError(host.getText().trim(), port.getText().trim());
		setErrorMessage(error);
		setValid(error == null);
	}

	/** With a host, the port is a number from 1 to 65535 (80 when empty). */
	static String portError(String host, String port) {
		// Examples: an empty host with port abc gives null, as no proxy is used; host set with
		// port 8080 gives null; host set with port 0, 70000 or abc gives the error.
		if (host.isEmpty() || port.isEmpty())
			return null;
		try {
			int number = Integer.parseInt(port);
			if (number >= 1 && number <= 65535)
				return null;
		} catch (NumberFormatException e) {
			// said below
		}
		return "The port must be a number from 1 to 65535.";
	}

	@Override
	protected void performDefaults() {
		// Clearing a non-empty host or port fires its Modify listener, so validate runs again and
		// an earlier port error goes away.
		host.setText("");
		port.setText("");
		user.setText("");
		password.setText("");
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		if (getControl() == null) // never shown: nothing changed
			return true;
		// The texts go to the store as typed; validation trims host and port only for its own
		// check.
		ProxySettingsStore.getInstance().setProxy(host.getText(), port.getText(), user.getText(), password.getText());
		return true;
	}
}
