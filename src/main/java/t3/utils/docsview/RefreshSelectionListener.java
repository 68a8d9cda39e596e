/*
 * Forwards each widget selection event to the owning toolbar actions object's refresh method,
 * ignoring the event's contents.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {
    final ToolbarActions owner;

    RefreshSelectionListener(ToolbarActions owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        owner.refresh();
    }
}
