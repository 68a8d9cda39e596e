package t3.utils.ui.listeners;

import app.eldanex.gui.AppWindow;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener extends SelectionAdapter {
    final ShellPanel owner;
    final AppWindow panel;

    ClearSelectionListener(ShellPanel z, AppWindow ylfd1) {
        this.owner = z;
        this.panel = ylfd1;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        // The focus callback is called with a null event, so it must not read the event.
        owner.focusListener.focusGained(null);
        panel.getSelectedItems().clear();
    }
}
