/*
 * Forwards each widget selection event to the owning toolbar actions object by calling
 * performAction, ignoring the event's details.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {
    final ToolbarActions owner;

    ActionSelectionListener(ToolbarActions owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        owner.performAction();
    }
}
