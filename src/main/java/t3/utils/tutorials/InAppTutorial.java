package t3.utils.tutorials;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The in-app tutorials of the Help menu. Their content and tabs are not in this build yet (the
 * Help menu job, J14, is open): opening one says so.
 */
public enum InAppTutorial {
	AGGREGATION("Aggregation"), DATA_MASKING("Data Masking"), MIGRATION_TO_SQL("Migration to SQL"), MIGRATION_FROM_SQL("Migration from SQL"),
	RESCHEMA("Reschema");

	private final String title;

	InAppTutorial(String title) {
		this.title = title;
	}

	public void createInAppTutorialTab(Shell host) {
		MessageDialog.openInformation(host, title, "The " + title + " tutorial is not part of this build yet.");
	}
}
