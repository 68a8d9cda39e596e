/*
 * Passes each selection from its widget to the connection tree controller's runConnectionAction,
 * without inspecting the event details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectionActionListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    ConnectionActionListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.runConnectionAction();
    }
}
