/*
 * Opens the tree view's selected node on a mouse double-click, doing nothing when no node is
 * selected or the view says it cannot be opened.
 */
package t3.utils.ui.listeners;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

import t3.utils.ui.Node;

class DoubleClickListener extends MouseAdapter {
    final NodeTreeView view;

    DoubleClickListener(NodeTreeView view) {
        this.view = view;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        Node n = view.getSelectedNode();
        if (n != null && view.canOpen(n)) {
            view.open(n);
        }
    }
}
