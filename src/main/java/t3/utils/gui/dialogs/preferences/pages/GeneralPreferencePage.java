/*
 * Shows one checkbox loaded from ConfigRegistry's Quickstart flag. OK writes the flag back as true
 * or false and saves the registry. Only when the main window exists does it also have the window's
 * menu builder update the Quickstart state.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import app.eldanex.gui.AppWindow;
import t3.utils.config.keys.ConfigKey;
import t3.utils.layout.ConfigRegistry;

/** Preferences > General: whether the Quickstart is enabled (Help > Quickstart and the tab at start). */
public class GeneralPreferencePage extends org.eclipse.jface.preference.PreferencePage {

	private Button quickstart;

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(1, false));
		quickstart = new Button(page, SWT.CHECK);
		quickstart.setText("Enable the Quickstart (shown at start and in Help > Quickstart)");
		quickstart.setSelection(ConfigRegistry.getInstance().isQuickstartEnabled());
		// Hides Restore Defaults and Apply, so the flag changes only on OK.
		noDefaultAndApplyButton();
		return page;
	}

	@Override
	public boolean performOk() {
		if (getControl() == null) // never shown: nothing changed
			return true;
		ConfigRegistry registry = ConfigRegistry.getInstance();
		registry.set(ConfigKey.QuickstartEnabled, Boolean.toString(quickstart.getSelection()));
		registry.save();
		// Without this check a missing main window would throw here.
		if (AppWindow.getInstance() != null)
			AppWindow.getInstance().getMenuBuilder().updateQuickstartState();
		return true;
	}
}
