/*
 * Holds a fixed set of tutorials, each a title and its ordered steps. getStepsText numbers the
 * steps, and createInAppTutorialTab shows them in an information dialog over the given shell.
 */
package t3.utils.tutorials;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** The in-app tutorials of the Help menu: each shows its steps through the program's menus. */
public enum InAppTutorial {
	/**
	 * The first argument of each constant is the title used in the dialog heading; the remaining
	 * arguments are the steps, in the order they are shown.
	 */
	AGGREGATION("Aggregation",
			"Connect to a server and select a collection in the connection tree.",
			"Choose Collection > Open Aggregation Editor.",
			"Add the pipeline's stages, such as $match, $group and $sort, one after another.",
			"Run the pipeline and read its output documents below the stages."),
	DATA_MASKING("Data Masking",
			"Select the collection or view to mask in the connection tree.",
			"Choose Collection > Mask Collection/View.",
			"For each field, pick how its values are masked, or leave it as it is.",
			"Choose the target collection and run the task; the masked copy is written there."),
	MIGRATION_TO_SQL("Migration to SQL",
			"Set up the SQL server under File > Manage SQL Connections.",
			"Choose Migration to SQL on the global toolbar.",
			"Pick the MongoDB collections to export; each becomes a SQL table.",
			"Edit each field's mapping to a column, then run the task."),
	MIGRATION_FROM_SQL("Migration from SQL",
			"Connect to the target MongoDB server and select a database.",
			"Choose Collection > Import... and the SQL import type.",
			"Pick the SQL connection and the tables to import; each becomes a collection.",
			"Add fields, change types or embed related rows with the migration operations, then run the task."),
	RESCHEMA("Reschema",
			"Select a collection in the connection tree.",
			"Choose Collection > Reschema...",
			"Map the source fields onto the new document structure.",
			"Choose the target collection and run the task.");

	private final String title;
	private final String[] steps;

	InAppTutorial(String title, String... steps) {
		this.title = title;
		// The varargs array is stored without a copy, and nothing here changes it.
		this.steps = steps;
	}

	/** The steps, numbered, one a line. */
	public String getStepsText() {
		StringBuilder text = new StringBuilder();
		// Numbering starts at 1, and a newline goes before every step except the first. Three
		// steps give "1. a", newline, "2. b", newline, "3. c", with no trailing newline.
		for (int i = 0; i < steps.length; i++)
			text.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(steps[i]);
		return text.toString();
	}

	/** Shows the tutorial's steps over the host window. */
	public void createInAppTutorialTab(Shell host) {
		// The dialog heading adds " tutorial" to the title, for example "Reschema tutorial".
		// openInformation is modal and blocks until it is closed, so call this on the UI thread.
		MessageDialog.openInformation(host, title + " tutorial", getStepsText());
	}
}
