package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import t3.utils.ErrorMessages;

/** Message dialogs. */
public final class Dialogs {
	private Dialogs() {
	}

	public static void showError(Shell shell, String title, String message, Throwable error) {
		MessageDialog.openError(shell, title, ErrorMessages.format(message, error));
	}

	/**
	 * Asks with these buttons; returns the index of the one chosen, the cancel index when the
	 * dialog is closed. The key names the question.
	 */
	public static int showChoice(Shell shell, String title, String message, int imageID, String key, String[] options, int defaultOption,
			int cancelOption) {
		MessageDialog dialog = new MessageDialog(shell, title, null, message, imageID, defaultOption, options);
		int result = dialog.open();
		return result < 0 ? cancelOption : result;
	}
}
