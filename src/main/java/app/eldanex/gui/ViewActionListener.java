package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the controller's view action on any selection.
 */
class ViewActionListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    ViewActionListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.runViewAction();
    }
}
