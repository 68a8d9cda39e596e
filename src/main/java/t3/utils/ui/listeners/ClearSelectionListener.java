/*
 * On selection, reuses the owning panel's focus listener with no event to activate the panel's
 * shell, then empties the window's selected items list.
 */
package t3.utils.ui.listeners;

import app.eldanex.gui.AppWindow;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener extends SelectionAdapter {
    final ShellPanel owner;
    final AppWindow window;

    ClearSelectionListener(ShellPanel owner, AppWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        owner.focusListener.focusGained(null);
        window.getSelectedItems().clear();
    }
}
