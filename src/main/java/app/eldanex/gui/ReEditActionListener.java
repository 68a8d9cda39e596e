/*
 * Forwards each selection from its widget to the application window's reEdit, through the
 * connection tree controller.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReEditActionListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    ReEditActionListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.reEdit();
    }
}
