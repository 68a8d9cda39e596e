/*
 * Opens one fixed connection in the application window whenever its widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.connman.model.ConnectionEntry;

class ConnectionSelectListener extends SelectionAdapter {
    final ConnectionTreeController owner;
    /**
     * Set once at construction, so every selection opens this same entry, whatever the event says.
     */
    final ConnectionEntry connection;

    ConnectionSelectListener(final ConnectionTreeController owner, final ConnectionEntry connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.openConnection(this.connection);
    }
}
