package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the controller's alternate view action on any selection.
 */
class ViewActionListener2 extends SelectionAdapter {
    final ConnectionTreeController owner;

    ViewActionListener2(final ConnectionTreeController wn) {
        this.owner = wn;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.runAlternateViewAction();
    }
}
