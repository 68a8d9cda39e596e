/*
 * Passes each selection from its widget to the connection tree controller's openWindowSettings,
 * ignoring the event.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WindowSettingsListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    WindowSettingsListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.openWindowSettings();
    }
}
