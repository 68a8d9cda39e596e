/*
 * When its widget is selected, resets the index hint panel, then notifies change listeners, then
 * refreshes the panel's controls, in that order.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IndexHintResetListener extends SelectionAdapter {
    final IndexHintPanel owner;

    IndexHintResetListener(final IndexHintPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.reset();
        this.owner.fireChanged();
        this.owner.updateControls();
    }
}
