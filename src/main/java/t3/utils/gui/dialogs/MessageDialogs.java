/*
 * Static wrappers over the JFace message dialogs; each call opens a modal box with an OK button
 * and returns once the user closes it.
 */
package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** Plain message boxes. */
public final class MessageDialogs {
	private MessageDialogs() {
	}

	public static void showMessage(Shell shell, String title, String message) {
		MessageDialog.openInformation(shell, title, message);
	}

	public static void showError(Shell shell, String title, String message) {
		MessageDialog.openError(shell, title, message);
	}
}
