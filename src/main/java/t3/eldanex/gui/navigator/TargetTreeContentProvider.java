/*
 * Supplies bookmark nodes to a JFace tree in the target picker and filters them on two levels. A
 * top-level element is kept only if it is a FilterableNode and, when filterByMatch is set, it
 * reports a match. A child is kept only if it is a bookmark whose item fits the tab last passed to
 * setCurrentTab. The provider also holds a set of refresh tasks, which runRefreshTasks runs in
 * insertion order.
 */
package t3.eldanex.gui.navigator;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.aggregation.editor.AggregationKind;
import t3.eldanex.gui.script.ScriptKind;
import t3.eldanex.gui.sql.SqlKind;
import t3.model.NodeKind;
import t3.model.SharedItem;
import t3.model.TargetType;
import t3.model.items.tree.BookmarkNode;
import t3.model.items.tree.FilterableNode;
import t3.model.items.tree.NodeContentProvider;
import t3.model.items.tree.RootNode;
import t3.utils.querying.QueryKind;
import t3.utils.usage.events.ids.Tabs;

public class TargetTreeContentProvider extends NodeContentProvider implements ITreeContentProvider {

	/**
	 * The LinkedHashSet keeps insertion order and ignores a task that is added twice. The
	 * synchronizedSet wrapper guards each add and remove, and its forEach holds the same lock
	 * while every task runs.
	 */
	protected final Set<Runnable> refreshTasks = Collections.synchronizedSet(new LinkedHashSet<>());

	private final boolean skipUnconnected;
	private final boolean filterByMatch;
	/**
	 * Compared by equality with the Tabs constants. A null or unlisted value lets every
	 * disconnected bookmark through unless skipUnconnected is set.
	 */
	private Object currentTab;

	public TargetTreeContentProvider(TreeViewer viewer, boolean skipUnconnected, boolean filterByMatch) {
		super(AppWindow.getInstance(), viewer, NodeKind.BOOKMARK);
		this.skipUnconnected = skipUnconnected;
		this.filterByMatch = filterByMatch;
	}

	public void setCurrentTab(Object currentTab) {
		this.currentTab = currentTab;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		Object[] children = super.getElements(inputElement);
		return Arrays.stream(children)
			.filter(FilterableNode.class::isInstance)
			.map(FilterableNode.class::cast)
			.filter(n -> !filterByMatch || n.matches())
			.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		Object[] children = super.getChildren(parentElement);
		return filterChildren(children);
	}

	public RootNode getRoot() {
		return root;
	}

	private Object[] filterChildren(Object[] children) {
		return Arrays.stream(children)
			.filter(BookmarkNode.class::isInstance)
			.map(BookmarkNode.class::cast)
			.filter((n) -> (matchesCurrentTab(n)))
			.toArray();
	}


	// Connected bookmarks always show; otherwise the bookmark's type must fit the current tab.
	private boolean matchesCurrentTab(BookmarkNode bm) {
		SharedItem item = bm.getItem();
		// Bookmarks without an item are always hidden.
		if (item == null) {
			return false;
		}

		if (item.getResource().isConnected()) {
			return true;
		}

		// When skipUnconnected is set, disconnected resources are dropped outright; otherwise
		// their type decides.
		if (!item.getResource().isConnected() && skipUnconnected) {
			return false;
		}

		TargetType t = item.getResource().getType();

		// Example: on the collection tab, a disconnected query bookmark shows and a disconnected
		// script bookmark is hidden.
		if (Objects.equals(Tabs.COLLECTION_TAB, currentTab) || Objects.equals(Tabs.EXPORT_QUERY_TAB, currentTab)) {
			return QueryKind.instance().equals(t);
		}

		if (Objects.equals(Tabs.INTELLI_SHELL, currentTab)) {
			return ScriptKind.instance().equals(t);
		}

		if (Objects.equals(Tabs.AGGREGATION_EDITOR, currentTab) || Objects.equals(Tabs.EXPORT_AGGREGATION_TAB, currentTab)) {
			return AggregationKind.instance().equals(t);
		}

		if (Objects.equals(Tabs.SQL_TAB, currentTab)) {
			return SqlKind.instance().equals(t);
		}

		return true;
	}

	@Override
	public void runRefreshTasks() {
		// Tasks run on the calling thread in the order they were first added.
		refreshTasks.forEach(Runnable::run);
	}

	public void addRefreshTask(Runnable task) {
		refreshTasks.add(task);
	}

	public void removeRefreshTask(Runnable task) {
		refreshTasks.remove(task);
	}
}
