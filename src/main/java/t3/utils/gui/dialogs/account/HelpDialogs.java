package t3.utils.gui.dialogs.account;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import t3.utils.Callbacks;
import t3.utils.gui.dialogs.account.pages.HelpPage;

/** The account and help dialog. */
public final class HelpDialogs {
	private HelpDialogs() {
	}

	/** Shows the page; the licence page gives the edition in force and whether a licence is. */
	public static void show(Shell shell, HelpPage page) {
		if (page == HelpPage.PROFILE_AND_LICENSE) {
			MessageDialog.openInformation(shell, "My License", "Edition: " + Callbacks.getInstance().getEdition().getFullAppName()
					+ "\nNo license is in force.");
		}
	}
}
