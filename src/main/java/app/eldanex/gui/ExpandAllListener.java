/*
 * Expands the connection tree through its controller's expandAll each time the control it listens
 * to is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Expands the connection tree on any selection.
 */
class ExpandAllListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    ExpandAllListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.expandAll();
    }
}
