package t3.utils.docsview;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.DocumentItem;
import app.utils.document.FieldType;
import t3.utils.FieldVisitor;
import t3.utils.docsview.tableview.SortOrder;

/**
 * The tree view of a documents panel: each document of the page, its fields and array elements,
 * with key, value and type. Keys are labelled by {@link DocsLabelProvider}; a document or array
 * with more than {@link #CHILDREN_SHOWN} children shows the rest behind a "(n more...)" row.
 */
public class DocsTreeView {
	static final int CHILDREN_SHOWN = 100;

	final TreeViewer viewer;
	private final Map<CompletionResult, DocumentItem> items = new IdentityHashMap<>();
	private final Map<Object, Integer> shownChildren = new IdentityHashMap<>();
	private List<DocumentItem> roots = new ArrayList<>();
	private SortOrder sortOrder = SortOrder.Natural;

	DocsTreeView(Composite parent, FieldVisitor resolver) {
		Tree tree = new Tree(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		viewer = new TreeViewer(tree);
		FontData data = tree.getFont().getFontData()[0];
		Font bold = new Font(tree.getDisplay(), data.getName(), data.getHeight(), SWT.BOLD);
		Font italic = new Font(tree.getDisplay(), data.getName(), data.getHeight(), SWT.ITALIC);
		tree.addDisposeListener(e -> {
			bold.dispose();
			italic.dispose();
		});
		FieldVisitor describer = resolver != null ? resolver : field -> null;
		column("Key", 250, new DocsLabelProvider(bold, bold, italic, true, describer));
		column("Value", 300, new BaseLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof DocumentItem)
					return ValueText.of(((DocumentItem) element).getDocument().getResultValue());
				return element instanceof DocumentField ? ValueText.of(valueOf((DocumentField) element)) : "";
			}

			@Override
			public Color getForeground(Object element) {
				return element instanceof DocumentField ? new Color(typeColor(((DocumentField) element).getType())) : null;
			}
		});
		column("Type", 120, new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof DocumentItem)
					return FieldType.DOCUMENT.getDescription();
				return element instanceof DocumentField ? ((DocumentField) element).getType().getDescription() : "";
			}
		});
		ColumnViewerToolTipSupport.enableFor(viewer);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object parent) {
				List<?> all = childrenOf(parent);
				int shown = shownChildren.getOrDefault(parent, CHILDREN_SHOWN);
				if (all.size() <= shown)
					return all.toArray();
				List<Object> some = new ArrayList<>(all.subList(0, shown));
				some.add(new MorePlaceholder(parent, all.size() - shown));
				return some.toArray();
			}

			@Override
			public Object getParent(Object element) {
				if (element instanceof MorePlaceholder)
					return ((MorePlaceholder) element).parent;
				if (!(element instanceof DocumentField))
					return null;
				DocumentField parent = ((DocumentField) element).getParent();
				return parent instanceof CompletionResult ? items.get(parent) : parent;
			}

			@Override
			public boolean hasChildren(Object element) {
				return !childrenOf(element).isEmpty();
			}
		});
		viewer.addDoubleClickListener(e -> {
			Object first = ((IStructuredSelection) e.getSelection()).getFirstElement();
			if (first instanceof MorePlaceholder)
				showMore((MorePlaceholder) first);
		});
	}

	/** The BSON value of the field: the leaf's value, or the document or list it stands for. */
	static Object valueOf(DocumentField field) {
		return field.isContainer() ? t3.utils.conversion.ValueConverter.toValue(field) : field.getValue();
	}

	private static List<?> childrenOf(Object element) {
		if (element instanceof DocumentItem)
			return ((DocumentItem) element).getDocument().getChildren();
		if (element instanceof DocumentField)
			return ((DocumentField) element).getChildren();
		return List.of();
	}

	private void column(String title, int width, ColumnLabelProvider labels) {
		TreeViewerColumn c = new TreeViewerColumn(viewer, SWT.NONE);
		c.getColumn().setText(title);
		c.getColumn().setWidth(width);
		c.getColumn().setMoveable(true);
		c.setLabelProvider(labels);
	}

	/** Shows the next children of the placeholder's parent. */
	void showMore(MorePlaceholder more) {
		shownChildren.put(more.parent, shownChildren.getOrDefault(more.parent, CHILDREN_SHOWN) + CHILDREN_SHOWN);
		viewer.refresh(more.parent);
	}

	/** Shows the documents' trees, numbered from first + 1 as on the page, e.g. "(1) 42". */
	void setDocuments(List<CompletionResult> documents, int first) {
		roots = new ArrayList<>();
		items.clear();
		shownChildren.clear();
		for (int i = 0; i < documents.size(); i++) {
			CompletionResult doc = documents.get(i);
			Object id = doc.getResultKey();
			DocumentItem item = new DocumentItem("(" + (first + i + 1) + ") " + (id == null ? "" : ValueText.of(id)), doc);
			items.put(doc, item);
			roots.add(item);
		}
		show();
	}

	/** Natural is the server's order; ascending and descending order the documents by _id. */
	public void setSortOrder(SortOrder order) {
		sortOrder = order;
		show();
	}

	private void show() {
		List<DocumentItem> shown = new ArrayList<>(roots);
		Comparator<DocumentItem> byId = (a, b) -> ValueText.compare(a.getDocument().getResultKey(), b.getDocument().getResultKey());
		if (sortOrder == SortOrder.Ascending)
			shown.sort(byId);
		else if (sortOrder == SortOrder.Descending)
			shown.sort(byId.reversed());
		viewer.setInput(shown);
	}

	public Tree getTree() {
		return viewer.getTree();
	}

	public int getRootCount() {
		return viewer.getTree().getItemCount();
	}

	/** Expands the selected rows (all rows when none is selected) one level, or every level. */
	void expand(boolean all) {
		List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
		List<?> targets = selected.isEmpty() ? roots : selected;
		for (Object o : targets)
			viewer.expandToLevel(o, all ? TreeViewer.ALL_LEVELS : 1);
	}

	/** Collapses the selected rows (all rows when none is selected), or every row below them too. */
	void collapse(boolean all) {
		List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
		if (selected.isEmpty()) {
			viewer.collapseAll();
			return;
		}
		for (Object o : selected) {
			if (all)
				viewer.collapseToLevel(o, TreeViewer.ALL_LEVELS);
			else
				viewer.setExpandedState(o, false);
		}
	}

	/** The selected documents (their roots) and fields. */
	List<DocumentField> getSelection() {
		List<DocumentField> selected = new ArrayList<>();
		for (Object o : ((IStructuredSelection) viewer.getSelection()).toList()) {
			if (o instanceof DocumentItem)
				selected.add(((DocumentItem) o).getDocument());
			else if (o instanceof DocumentField)
				selected.add((DocumentField) o);
		}
		return selected;
	}

	/** The row of the document itself, as the tree holds it. */
	DocumentItem itemOf(CompletionResult document) {
		return items.get(document);
	}
}
