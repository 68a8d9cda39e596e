/*
 * Refreshes the connection tree controller's application window each time the widget it is
 * attached to reports a selection, without looking at the event.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AppWindowRefreshListener extends SelectionAdapter {
    final ConnectionTreeController owner;

    AppWindowRefreshListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.refresh();
    }
}
