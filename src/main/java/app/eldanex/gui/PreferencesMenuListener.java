package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.dialogs.preferences.PreferencesDialog;

/**
 * Opens the preferences dialog parented to the shell of the currently selected view part, or of the
 * main window when no view part is selected.
 */
class PreferencesMenuListener extends SelectionAdapter {
    final EditMenuBuilder owner;

    PreferencesMenuListener(final EditMenuBuilder owner) {
        this.owner = owner;
    }
    @Override
    public void widgetSelected(final SelectionEvent e) {
        PreferencesDialog.open(this.owner.getSelectedItem() != null ? this.owner.getSelectedItem().getShell() : AppWindow.getShell());
    }
}
