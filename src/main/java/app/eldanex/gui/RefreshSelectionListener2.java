package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Refreshes the data manager view on any selection.
 */
class RefreshSelectionListener2 extends SelectionAdapter {
    final DataManagerView refresher;

    RefreshSelectionListener2(final DataManagerView ig) {
        this.refresher = ig;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.refresher.refresh();
    }
}
