package t3.eldanex.gui.whatsnew;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** The What's New notes. Not in this build yet (the Help menu job, J14, is open): showing them says so. */
public final class WhatsNew {
	private WhatsNew() {
	}

	public static void show(Shell host) {
		MessageDialog.openInformation(host, "What's New", "The What's New notes are not part of this build yet.");
	}
}
