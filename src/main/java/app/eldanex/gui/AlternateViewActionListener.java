package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the controller's alternate view action on any selection.
 */
class AlternateViewActionListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    AlternateViewActionListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.runAlternateViewAction();
    }
}
