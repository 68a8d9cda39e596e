package t3.utils.gui.dialogs.preferences;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** The preferences. Their pages are not in this build yet (the preferences job, J26, is open): opening says so. */
public final class PreferencesDialog {
	private PreferencesDialog() {
	}

	public static void open(Shell shell) {
		MessageDialog.openInformation(shell, "Preferences", "The preference pages are not part of this build yet.");
	}
}
