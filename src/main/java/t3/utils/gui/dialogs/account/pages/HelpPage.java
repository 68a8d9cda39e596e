package t3.utils.gui.dialogs.account.pages;

/** The pages of the account and help dialog. */
public enum HelpPage {
	PROFILE_AND_LICENSE
}
