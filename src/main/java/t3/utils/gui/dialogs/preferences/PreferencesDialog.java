package t3.utils.gui.dialogs.preferences;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.preferences.pages.PreferencePage;

/** Edit > Preferences: the pages of {@link PreferencePage}, each saving to the settings folder on OK. */
public final class PreferencesDialog {
	private PreferencesDialog() {
	}

	public static void open(Shell shell) {
		open(shell, PreferencePage.GENERAL);
	}

	/** Opens the preferences with the page shown first. */
	public static void open(Shell shell, PreferencePage page) {
		PreferenceManager manager = new PreferenceManager();
		for (PreferencePage each : PreferencePage.values())
			manager.addToRoot(new PreferenceNode(each.name(), each.createPage()));
		PreferenceDialog dialog = new PreferenceDialog(shell, manager);
		dialog.setSelectedNode(page.name());
		dialog.create();
		dialog.getShell().setText("Preferences");
		dialog.open();
	}
}
