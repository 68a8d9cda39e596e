package t3.utils.gui.dialogs.account;

import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.account.pages.HelpPage;

/** The account and help dialog. */
public final class HelpDialogs {
	private HelpDialogs() {
	}

	/** Shows the page; the licence page is {@link LicenseDialog}. */
	public static void show(Shell shell, HelpPage page) {
		if (page == HelpPage.PROFILE_AND_LICENSE) {
			new LicenseDialog(shell).open();
		}
	}
}
