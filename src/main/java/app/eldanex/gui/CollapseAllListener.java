/*
 * Forwards every selection event to the connection tree controller's collapseAll, whatever its
 * source or detail; the event itself is never read.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Collapses the connection tree on any selection.
 */
class CollapseAllListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    CollapseAllListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.collapseAll();
    }
}
