package t3.model.items.tree;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

import app.eldanex.gui.AppWindow;
import t3.model.NodeKind;

/** The content of a navigator tree: the folders of its root, and the nodes under each. */
public class NodeContentProvider implements ITreeContentProvider {
	protected final RootNode root;
	private final TreeViewer viewer;

	public NodeContentProvider(AppWindow window, TreeViewer viewer, NodeKind kind) {
		this.viewer = viewer;
		this.root = new RootNode(window, kind);
		root.reload();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return root.getChildren().toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return parentElement instanceof ItemNode ? ((ItemNode) parentElement).getChildren().toArray() : new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof ItemNode ? ((ItemNode) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void setFilter(String filter) {
		root.setFilter(filter);
	}

	/** Reads the nodes again, refreshes the tree, then runs the refresh tasks. */
	public void refresh() {
		root.reload();
		viewer.refresh();
		runRefreshTasks();
	}

	public void runRefreshTasks() {
	}
}
