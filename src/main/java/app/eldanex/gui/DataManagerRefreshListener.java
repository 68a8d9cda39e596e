/*
 * Passes each selection of the control it listens to on as one refresh call to the given data
 * manager view, which reloads its content.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Refreshes the data manager view on any selection.
 */
class DataManagerRefreshListener extends SelectionAdapter {
    final DataManagerView refresher;

    DataManagerRefreshListener(final DataManagerView refresher) {
        this.refresher = refresher;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.refresher.refresh();
    }
}
