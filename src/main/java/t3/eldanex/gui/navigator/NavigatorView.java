package t3.eldanex.gui.navigator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionView;
import app.eldanex.gui.SqlView;
import t3.data.history.HistoryManagerDialog;
import t3.data.history.QueryHistory;
import t3.eldanex.gui.aggregation.editor.AggregationEditor;
import t3.eldanex.gui.editors.QueryFileTab;
import t3.model.items.tree.BookmarkNode;
import t3.model.items.tree.FilterableNode;
import t3.model.items.tree.ItemNode;
import t3.utils.ui.workspace.WorkspaceTab;
import t3.utils.usage.events.ids.Tabs;

/**
 * The tree of bookmarked queries by kind. It follows the selected tab (queries on a closed
 * connection show only where their kind fits the tab), keeps the folders the user expanded across
 * reloads, and opens a bookmark on double-click the way the History Manager does.
 */
class NavigatorView {
	final ExpansionTracker expansionTracker = new ExpansionTracker();
	boolean refreshSuppressed;
	private final AppWindow window;
	final ExpandAwareTreeViewer viewer;
	final TargetTreeContentProvider provider;
	private final Runnable reloader = this::reload;

	NavigatorView(AppWindow window, Composite parent) {
		this.window = window;
		Tree tree = new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer = new ExpandAwareTreeViewer(this, tree);
		provider = new TargetTreeContentProvider(viewer, false, true);
		ItemFolderNode folder = new ItemFolderNode();
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(new TreeLabelProvider(folder));
		viewer.setInput(folder);
		provider.addRefreshTask(expansionTracker::restore);
		tree.addMouseListener(new TreeDoubleClickListener(this));
		window.getTabArea().addListener(SWT.Selection, e -> onTabChanged());
		QueryHistory.addSavedListener(reloader);
		tree.addDisposeListener(e -> QueryHistory.removeSavedListener(reloader));
	}

	Tree getTree() {
		return viewer.getTree();
	}

	/** Reads the bookmarks again; runs on the UI thread. */
	void reload() {
		if (!viewer.getTree().isDisposed())
			provider.refresh();
	}

	void setFilter(String filter) {
		provider.setFilter(filter);
		viewer.refresh();
		expansionTracker.restore();
	}

	private void onTabChanged() {
		WorkspaceTab tab = window.getDocumentTabs().getSelectedTab();
		Object content = tab == null ? null : tab.getContentHost().getActiveContent();
		provider.setCurrentTab(content instanceof CollectionView ? Tabs.COLLECTION_TAB
			: content instanceof AggregationEditor ? Tabs.AGGREGATION_EDITOR
			: content instanceof SqlView ? Tabs.SQL_TAB
			: content instanceof t3.utils.shell.IntelliShellView ? Tabs.INTELLI_SHELL : null);
		viewer.refresh();
		expansionTracker.restore();
	}

	ItemNode getSelectedNode() {
		Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return element instanceof ItemNode ? (ItemNode) element : null;
	}

	void select(ItemNode node) {
		viewer.setSelection(new StructuredSelection(node), true);
	}

	/**
	 * Bookmarks the query of the selected tab: Save query as, after which the new bookmark is
	 * selected. True when a bookmark was added.
	 */
	boolean addBookmark(ItemNode insertItem) {
		WorkspaceTab tab = window.getDocumentTabs().getSelectedTab();
		Object content = tab == null ? null : tab.getContentHost().getActiveContent();
		if (!(content instanceof QueryFileTab)) {
			MessageDialog.openInformation(viewer.getTree().getShell(), "New Query",
				"Select a collection, aggregation or map-reduce tab first: its query is saved as a bookmark.");
			return false;
		}
		List<Document> before = QueryHistory.list(true);
		((QueryFileTab) content).saveQueryAs();
		List<Document> after = QueryHistory.list(true);
		if (after.equals(before))
			return false;
		reload();
		// The newest bookmark is the one just saved.
		for (FilterableNode folder : provider.getRoot().getChildren())
			for (BookmarkNode bookmark : folder.getChildren())
				if (bookmark.getItem().getEntry().equals(after.get(0))) {
					expansionTracker.onExpand(folder);
					expansionTracker.restore();
					select(bookmark);
				}
		return true;
	}

	/** Opens the selected bookmark in a tab of its kind on its connection, or opens and closes a folder. */
	void openSelected() {
		ItemNode node = getSelectedNode();
		if (node instanceof BookmarkNode) {
			Document entry;
			try {
				entry = HistoryManagerDialog.toOpen(((BookmarkNode) node).getItem().getEntry(), true);
			} catch (IOException e) {
				MessageDialog.openError(viewer.getTree().getShell(), "Bookmarks", e.getMessage());
				return;
			}
			// The tab that opens must not rebuild the tree under the double-click.
			refreshSuppressed = true;
			try {
				window.openHistoryEntry(entry);
			} finally {
				refreshSuppressed = false;
			}
		} else if (node != null) {
			boolean expand = !viewer.getExpandedState(node);
			viewer.setExpandedState(node, expand);
			if (expand)
				expansionTracker.onExpand(node);
			else
				expansionTracker.onCollapse(node);
		}
	}

	/** The names of the folders the user expanded, expanded again after each reload. */
	class ExpansionTracker {
		private final Set<String> expanded = new HashSet<>();

		void onExpand(ItemNode node) {
			expanded.add(node.getName());
		}

		void onCollapse(ItemNode node) {
			expanded.remove(node.getName());
		}

		void restore() {
			List<Object> elements = new ArrayList<>();
			for (FilterableNode folder : provider.getRoot().getChildren())
				if (expanded.stream().anyMatch(name -> Objects.equals(name, folder.getName())))
					elements.add(folder);
			viewer.setExpandedElements(elements.toArray());
		}
	}
}
