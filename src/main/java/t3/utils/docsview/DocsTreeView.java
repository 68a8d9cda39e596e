package t3.utils.docsview;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bson.Document;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

import t3.utils.docsview.tableview.SortOrder;

/** The tree view of a documents panel: each document, its fields and array elements, with key, value and type. */
public class DocsTreeView {
	final TreeViewer viewer;
	private List<DocNode> roots = new ArrayList<>();
	private SortOrder sortOrder = SortOrder.Natural;

	DocsTreeView(Composite parent) {
		Tree tree = new Tree(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		viewer = new TreeViewer(tree);
		column("Key", 250, n -> n.parent == null ? "(" + n.key + ") " + ValueText.of(((Document) n.value).get("_id")) : n.key);
		column("Value", 300, n -> n.parent == null ? ValueText.of(n.value) : ValueText.of(n.value));
		column("Type", 120, n -> ValueText.typeOf(n.value));
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object parent) {
				return ((DocNode) parent).getChildren().toArray();
			}

			@Override
			public Object getParent(Object element) {
				return ((DocNode) element).parent;
			}

			@Override
			public boolean hasChildren(Object element) {
				return ((DocNode) element).hasChildren();
			}
		});
	}

	private void column(String title, int width, java.util.function.Function<DocNode, String> text) {
		TreeViewerColumn c = new TreeViewerColumn(viewer, SWT.NONE);
		c.getColumn().setText(title);
		c.getColumn().setWidth(width);
		c.getColumn().setMoveable(true);
		c.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply((DocNode) element);
			}
		});
	}

	/** Shows the documents, numbered from first + 1 as on the page. */
	void setDocuments(List<Document> documents, int first) {
		roots = new ArrayList<>();
		for (int i = 0; i < documents.size(); i++)
			roots.add(new DocNode(null, Integer.toString(first + i + 1), documents.get(i)));
		show();
	}

	/** Natural is the server's order; ascending and descending order the documents by _id. */
	public void setSortOrder(SortOrder order) {
		sortOrder = order;
		show();
	}

	private void show() {
		List<DocNode> shown = new ArrayList<>(roots);
		Comparator<DocNode> byId = (a, b) -> ValueText.compare(((Document) a.value).get("_id"), ((Document) b.value).get("_id"));
		if (sortOrder == SortOrder.Ascending)
			shown.sort(byId);
		else if (sortOrder == SortOrder.Descending)
			shown.sort(byId.reversed());
		viewer.setInput(shown);
	}

	public int getRootCount() {
		return viewer.getTree().getItemCount();
	}

	void expand(boolean all) {
		if (all)
			viewer.expandAll();
		else
			viewer.expandToLevel(2);
	}

	void collapse() {
		viewer.collapseAll();
	}

	List<DocNode> getSelection() {
		List<DocNode> selected = new ArrayList<>();
		for (Object o : ((IStructuredSelection) viewer.getSelection()).toList())
			selected.add((DocNode) o);
		return selected;
	}
}
