/*
 * Tree viewer set up with an expansion listener, a styled label provider and a node content
 * provider, with hash lookup enabled for mapping elements to items. Expansion requests are
 * overridden for items that have a node state.
 */
package t3.utils.ui.listeners;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import t3.utils.ui.NodeState;

public class ExpandableTreeViewer extends TreeViewer {

    public ExpandableTreeViewer(Tree tree) {
        super(tree);
        addTreeListener(new ExpansionListener(this));
        setLabelProvider(new DelegatingStyledCellLabelProvider(new TableNode()));
        setContentProvider(new NodeContentProvider());
        setUseHashlookup(true);
    }

    // A known node keeps its own expansion state instead of the requested one
    @Override
    protected void setExpanded(Item item, boolean expand) {
        NodeState node = NodeTreeView.getNodeState((TreeItem) item);
        if (node != null) {
            super.setExpanded(item, node.isExpanded());
        } else {
            // Items without node state follow the request as the base viewer would.
            super.setExpanded(item, expand);
        }
    }
}
