/*
 * A JFace tree viewer that reports each expand and collapse of an ItemNode row to the host view's
 * expansion tracker before the normal viewer handling runs. It also skips refresh entirely while
 * the host has refresh suppressed.
 */
package t3.eldanex.gui.navigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import t3.model.items.tree.ItemNode;

class ExpandAwareTreeViewer extends TreeViewer {

	final NavigatorView host;
	ExpandAwareTreeViewer(NavigatorView host, Tree tree) {
		super(tree);
		this.host = host;
	}

	@Override
	protected void handleTreeExpand(TreeEvent event) {
		Widget item = event.item;
		// Events without a TreeItem, or rows whose data is not an ItemNode, go straight to the
		// superclass without being tracked.
		if (item instanceof TreeItem) {
			Object elt = ((TreeItem)item).getData();
			if (elt instanceof ItemNode) {
				ItemNode node = (ItemNode)elt;
				host.expansionTracker.onExpand(node);
			}
		}
		super.handleTreeExpand(event);
	}

	@Override
	protected void handleTreeCollapse(TreeEvent event) {
		Widget item = event.item;
		if (item instanceof TreeItem) {
			Object elt = ((TreeItem)item).getData();
			if (elt instanceof ItemNode) {
				ItemNode node = (ItemNode)elt;
				host.expansionTracker.onCollapse(node);
			}
		}
		super.handleTreeCollapse(event);
	}

	@Override
	public void refresh() {
		// While the flag is set, the call just returns and nothing is remembered, so a refresh is
		// needed after the flag is cleared.
		if (host.refreshSuppressed) {
			return;
		}
		super.refresh();
	}


}
