/*
 * Passes the node captured at construction to the owning tree view's node handler whenever the
 * widget is selected, regardless of the event's details.
 */
package t3.utils.ui.listeners;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.ui.Node;

class ApplySelectionListener extends SelectionAdapter {
    final NodeTreeView owner;
    final Node document;

    ApplySelectionListener(NodeTreeView owner, Node document) {
        this.owner = owner;
        this.document = document;
    }

    @Override
    public void widgetSelected(SelectionEvent evt) {
        owner.nodeHandler.handle(document);
    }
}
