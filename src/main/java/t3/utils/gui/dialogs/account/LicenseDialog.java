/*
 * Builds a summary label, a read-only dump of the licence stores and a key form, then fills them
 * through refresh. Apply is enabled only while LicenseData.isValid accepts the three texts.
 * Applying hands the key to a LicenseManager for the current edition. On an
 * IllegalArgumentException the dialog shows its message and keeps the typed key; on success it
 * clears the key, refreshes and echoes the new summary.
 */
package t3.utils.gui.dialogs.account;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.common.license.AppLicenseManager;
import t3.common.license.License;
import t3.common.license.LicenseData;
import t3.common.license.LicenseDumper;
import t3.common.license.LicenseManager;
import t3.utils.Callbacks;

/**
 * Help &gt; My License: the edition and licence in force, the details of every licence store, and
 * a form to enter a licence key, stored only when it decodes to a licence in force.
 */
public class LicenseDialog extends Dialog {
	private Label summary;
	private Text details;
	private Text name;
	private Text email;
	private Text key;
	private Button apply;

	public LicenseDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("My License");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		summary = new Label(area, SWT.WRAP);
		summary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		details = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		details.setFont(JFaceResources.getTextFont());
		GridData detailsData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The size hints keep the monospaced dump readable at 640 by 260 pixels before any resize,
		// and the FILL and grab settings let it take any extra space.
		detailsData.widthHint = 640;
		detailsData.heightHint = 260;
		details.setLayoutData(detailsData);

		Group form = new Group(area, SWT.NONE);
		form.setText("Enter a license key");
		form.setLayout(new GridLayout(2, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		name = field(form, "Name:", SWT.SINGLE);
		email = field(form, "Email:", SWT.SINGLE);
		key = field(form, "License key:", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		((GridData) key.getLayoutData()).heightHint = 60;
		apply = new Button(form, SWT.PUSH);
		apply.setText("Apply License");
		apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
		// Apply is built after the fields whose Modify listeners enable it; those listeners run
		// only on later edits, and refresh gives the button its first state.
		apply.addListener(SWT.Selection, e -> applyKey());
		// refresh reads every field and the Apply button, so it must come after all of them are
		// built.
		refresh();
		return area;
	}

	private Text field(Composite form, String label, int style) {
		new Label(form, SWT.NONE).setText(label);
		Text text = new Text(form, SWT.BORDER | style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(e -> apply.setEnabled(formData().isValid()));
		return text;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID)
			close();
		super.buttonPressed(buttonId);
	}

	private LicenseData formData() {
		LicenseData data = new LicenseData();
		data.holderName = name.getText();
		data.holderEmail = email.getText();
		data.licenseKey = key.getText();
		return data;
	}

	private void applyKey() {
		try {
			// Only the key text is passed on; name and email serve only the isValid check that
			// enables the button.
			new LicenseManager(Callbacks.getInstance().getEdition()).applyKey(formData().licenseKey);
		} catch (IllegalArgumentException e) {
			MessageDialog.openError(getShell(), "License Key Refused", e.getMessage());
			return;
		}
		// Clearing the key fires its Modify listener, which disables Apply again if the empty key
		// makes the form invalid.
		key.setText("");
		refresh();
		// The summary is read after refresh, so the message reports the licence now in force.
		MessageDialog.openInformation(getShell(), "License Applied", summary.getText());
	}

	/** Shows the licence in force and the stores' details again. */
	private void refresh() {
		License license = new AppLicenseManager().getEffectiveLicense();
		// Example: with no licence the second line reads "License: no license is in force";
		// otherwise it shows the licence's display string followed by its status title in
		// parentheses.
		summary.setText("Edition: " + Callbacks.getInstance().getEdition().getFullAppName() + "\nLicense: "
				+ (license.isNone() ? "no license is in force" : license.getDisplayInfoString() + " (" + license.getStatus().getTitle() + ")"));
		details.setText(LicenseDumper.dump());
		apply.setEnabled(formData().isValid());
		// The wrapped summary can change its line count, so the whole area is laid out again.
		summary.getParent().layout(true, true);
	}
}
