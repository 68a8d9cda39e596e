package t3.utils.docsview;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

import t3.utils.columns.ColumnBinding;
import t3.utils.columns.ColumnListener;
import t3.utils.columns.ColumnSpec;
import t3.utils.columns.ColumnTableView;
import t3.utils.columns.PageNavigator;
import t3.utils.docsview.tableview.ColumnDescriptor;
import t3.utils.docsview.tableview.DocumentColumn;
import t3.utils.docsview.tableview.SortOrder;
import t3.utils.gui.ToggleButton;
import t3.utils.layout.ManagedPropertyStore;

/**
 * The table view of a documents panel: one row a document, one column a top-level field, _id first.
 * A click on a column's header sorts by it, a second click the other way; natural order puts the
 * rows back as the server sent them.
 */
public class DocsTableView {
	/** The most columns shown at once; more are paged through the "..." column. */
	static final int COLUMNS_PER_PAGE = 30;

	final ColumnTableView table;
	private final PageNavigator columnPager = new PageNavigator(COLUMNS_PER_PAGE, this::showColumns);
	private List<Document> rows = new ArrayList<>();
	private List<DocumentColumn> columns = new ArrayList<>();
	private String sortPath;
	private SortOrder sortOrder = SortOrder.Natural;
	/** The field of the column last clicked in a row, or null. */
	private String clickedPath;
	/** The panel's Natural order toggle, released by a column sort. */
	private final ToggleButton naturalOrder;

	DocsTableView(Composite parent, ManagedPropertyStore widths, ToggleButton naturalOrder) {
		this.naturalOrder = naturalOrder;
		table = ColumnTableView.create(parent, SWT.NONE, true, false, true, false);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setWidthStore(widths);
		table.setComparator((a, b) -> compareRows((Document) a, (Document) b));
		getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				ColumnBinding hit = table.hitTest(e);
				if (hit != null && hit.getColumn() != null)
					clickedPath = hit.getColumn().getName();
			}
		});
	}

	String getClickedPath() {
		return clickedPath;
	}

	void setDocuments(List<Document> documents) {
		rows = new ArrayList<>(documents);
		Set<String> paths = new LinkedHashSet<>();
		// _id first; rows stepped into from embedded documents may have none.
		if (documents.isEmpty() || documents.stream().anyMatch(d -> d.containsKey("_id")))
			paths.add("_id");
		documents.forEach(d -> paths.addAll(d.keySet()));
		columns = new ArrayList<>();
		for (String path : paths) {
			DocumentColumn column = new DocumentColumn(new ColumnDescriptor(path, false, false));
			column.setLabelProvider(row -> ValueText.of(((Document) row).get(path)));
			column.addListener(new ColumnListener() {
				@Override
				public void onColumnSelected() {
					sortBy(path);
				}
			});
			columns.add(column);
		}
		showColumns();
	}

	private void showColumns() {
		List<ColumnSpec> shown = columnPager.visibleColumns(columns);
		table.replaceItems(rows, shown);
		table.setSortColumn(findColumn(sortPath), sortOrder);
		table.refreshAll();
	}

	private ColumnSpec findColumn(String path) {
		return path == null ? null : columns.stream().filter(c -> c.getName().equals(path)).findFirst().orElse(null);
	}

	/** Sorts by the field, ascending; again on the same field, the other way. */
	void sortBy(String path) {
		SortOrder order = path.equals(sortPath) ? sortOrder.next() : SortOrder.Ascending;
		sortPath = path;
		naturalOrder.setSelection(false);
		setSortOrder(order);
	}

	public void setSortOrder(SortOrder order) {
		sortOrder = order;
		if (order == SortOrder.Natural)
			sortPath = null;
		table.setSortColumn(findColumn(sortPath), sortOrder);
		table.refreshAll();
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public String getSortPath() {
		return sortPath;
	}

	private int compareRows(Document a, Document b) {
		if (sortPath == null || sortOrder == SortOrder.Natural)
			return Integer.compare(rows.indexOf(a), rows.indexOf(b));
		int c = ValueText.compare(a.get(sortPath), b.get(sortPath));
		return sortOrder == SortOrder.Descending ? -c : c;
	}

	/** The rows in the order shown. */
	public List<Document> getShownRows() {
		List<Document> shown = new ArrayList<>();
		for (org.eclipse.swt.widgets.TableItem item : table.getViewer().getTable().getItems())
			shown.add((Document) item.getData());
		return shown;
	}

	public org.eclipse.swt.widgets.Table getTable() {
		return table.getViewer().getTable();
	}

	public List<String> getColumnNames() {
		List<String> names = new ArrayList<>();
		columns.forEach(c -> names.add(c.getName()));
		return names;
	}

	List<Document> getSelectedDocuments() {
		List<Document> selected = new ArrayList<>();
		for (Object o : table.getSelection().toList())
			selected.add((Document) o);
		return selected;
	}
}
