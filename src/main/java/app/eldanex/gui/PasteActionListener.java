/*
 * Passes each selection from its widget to the connection tree controller's paste, ignoring the
 * event details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasteActionListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    PasteActionListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.paste();
    }
}
