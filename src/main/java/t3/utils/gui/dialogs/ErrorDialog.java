package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** An error message with the cause's own message below it. */
public class ErrorDialog {
	public static void open(Shell shell, String title, String message, Throwable error) {
		String cause = error == null ? null : error.getMessage() != null ? error.getMessage() : error.toString();
		MessageDialog.openError(shell, title, cause == null ? message : message + ":\n" + cause);
	}
}
