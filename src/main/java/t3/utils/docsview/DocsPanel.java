package t3.utils.docsview;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import com.mongodb.client.FindIterable;
import com.mongodb.client.model.CountOptions;


import t3.utils.FieldVisitor;
import t3.utils.ResourcePaths;
import t3.utils.docsview.tableview.SortOrder;
import t3.utils.gui.ToggleButton;
import t3.utils.layout.ManagedPropertyStore;
import t3.utils.view.ViewContext;

/**
 * The documents panel: the documents the context's query finds, a page at a time, in a tree, a
 * table or as JSON, with the paging bar above them.
 */
public class DocsPanel extends Composite implements DocsRefresher {
	static final int[] PAGE_SIZES = { 10, 20, 50, 100, 200, 500, 1000 };
	static final int DEFAULT_PAGE_SIZE = 50;

	final ViewContext context;
	final FieldVisitor feel;
	final DocsViews views;
	final DocsPager pager;
	private final StackLayout stack = new StackLayout();
	private final Composite viewArea;
	private final StyledText jsonView;
	private final Label statusLabel;
	private final Combo pageSizeCombo;
	private final Combo viewCombo;
	private final ToggleButton naturalOrder;
	private final Button first, previous, next, last;
	private List<Document> documents = new ArrayList<>();
	private int pageStart;
	private int totalCount;

	/** The tree, table and JSON views of the panel. */
	public class DocsViews {
		final DocsTreeView tree;
		final DocsTableView table;

		DocsViews(DocsTreeView tree, DocsTableView table) {
			this.tree = tree;
			this.table = table;
		}

		public DocsTreeView getTreeView() {
			return tree;
		}

		public DocsTableView getTableView() {
			return table;
		}
	}

	public DocsPanel(Composite parent, int style, ViewContext context) {
		this(parent, style, context, null);
	}

	public DocsPanel(Composite parent, int style, ViewContext context, FieldVisitor feel) {
		super(parent, style);
		this.context = context;
		this.feel = feel;
		setLayout(new GridLayout(1, false));

		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		bar.setLayout(new GridLayout(11, false));
		Button refresh = button(bar, "Refresh", "Run the query again and collapse the tree");
		refresh.addSelectionListener(new RefreshAndCollapseListener(this));
		Button reset = button(bar, "Reset", "Run the query again in natural order from the first page");
		reset.addSelectionListener(new RefreshAndResetListener(this));
		naturalOrder = new ToggleButton(bar, "Natural order");
		naturalOrder.setSelection(true);
		naturalOrder.addSelectionListener(new NaturalOrderToggleListener(this));
		first = button(bar, "|<", "First page");
		previous = button(bar, "<", "Previous page");
		new Label(bar, SWT.NONE).setText("Page size:");
		pageSizeCombo = new Combo(bar, SWT.READ_ONLY);
		for (int size : PAGE_SIZES)
			pageSizeCombo.add(Integer.toString(size));
		next = button(bar, ">", "Next page");
		last = button(bar, ">|", "Last page");
		statusLabel = new Label(bar, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		viewCombo = new Combo(bar, SWT.READ_ONLY);
		viewCombo.setItems("Tree View", "Table View", "JSON View");

		viewArea = new Composite(this, SWT.NONE);
		viewArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewArea.setLayout(stack);
		String store = context.getCollection().getNamespace().getFullName();
		ManagedPropertyStore widths = ManagedPropertyStore.openFile(ResourcePaths.resolveSettingsFile("columns.properties").toFile()).subStore(store);
		views = new DocsViews(new DocsTreeView(viewArea), new DocsTableView(viewArea, widths));
		jsonView = new StyledText(viewArea, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		stack.topControl = views.tree.viewer.getControl();

		pager = new DocsPager(this, DEFAULT_PAGE_SIZE);
		pageSizeCombo.setText(Integer.toString(DEFAULT_PAGE_SIZE));
		pageSizeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageSize(Integer.parseInt(pageSizeCombo.getText()));
			}
		});
		first.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pager.showPage(0, pager.pageSize);
			}
		});
		previous.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pager.showPage(Math.max(0, pageStart - pager.pageSize), pager.pageSize);
			}
		});
		next.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pager.showPage(pageStart + pager.pageSize, pager.pageSize);
			}
		});
		last.addSelectionListener(new NextPageListener(pager));
		viewCombo.select(0);
		viewCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int i = viewCombo.getSelectionIndex();
				if (i == 0)
					enableTreeView();
				else if (i == 1)
					enableTableView();
				else
					enableJsonView();
			}
		});
		Menu menu = buildContextMenu();
		views.tree.viewer.getControl().setMenu(menu);
		views.table.table.getViewer().getControl().setMenu(menu);
		jsonView.setMenu(menu);
	}

	private static Button button(Composite parent, String text, String tip) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setToolTipText(tip);
		return b;
	}

	private Menu buildContextMenu() {
		Menu menu = new Menu(this);
		item(menu, SWT.PUSH, "Tree View", this::enableTreeView);
		item(menu, SWT.PUSH, "Table View", this::enableTableView);
		item(menu, SWT.PUSH, "JSON View", this::enableJsonView);
		new MenuItem(menu, SWT.SEPARATOR);
		item(menu, SWT.PUSH, "Copy Value", this::copyValue);
		item(menu, SWT.PUSH, "Copy Document", this::copyDocument);
		item(menu, SWT.PUSH, "Copy All Documents", this::copyAllDocuments);
		new MenuItem(menu, SWT.SEPARATOR);
		item(menu, SWT.PUSH, "First Page", () -> pager.showPage(0, pager.pageSize));
		item(menu, SWT.PUSH, "Last Page", () -> last.notifyListeners(SWT.Selection, null));
		item(menu, SWT.PUSH, "Select All", this::selectAll);
		item(menu, SWT.PUSH, "Expand Recursively", () -> views.tree.expand(true));
		item(menu, SWT.PUSH, "Collapse All", views.tree::collapse);
		return menu;
	}

	private static void item(Menu menu, int style, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, style);
		item.setText(text);
		item.addListener(SWT.Selection, e -> action.run());
	}

	// ---- views

	public void enableTreeView() {
		show(views.tree.viewer.getControl());
	}

	public void enableTableView() {
		show(views.table.table);
	}

	public void enableJsonView() {
		show(jsonView);
	}

	private void show(Control control) {
		stack.topControl = control;
		viewCombo.select(isTreeViewActive() ? 0 : isTableViewActive() ? 1 : 2);
		viewArea.layout();
	}

	public boolean isTreeViewActive() {
		return stack.topControl == views.tree.viewer.getControl();
	}

	public boolean isTableViewActive() {
		return stack.topControl == views.table.table;
	}

	public boolean isJsonViewActive() {
		return stack.topControl == jsonView;
	}

	public DocsViews getViews() {
		return views;
	}

	public String getJsonText() {
		return jsonView.getText();
	}

	public String getStatusText() {
		return statusLabel.getText();
	}

	// ---- paging and loading

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageStart() {
		return pageStart;
	}

	public int getPageSize() {
		return pager.pageSize;
	}

	/** The documents of the page shown, in the server's order. */
	public List<Document> getDocuments() {
		return documents;
	}

	public void setPageSize(int size) {
		pager.pageSize = size;
		pageSizeCombo.setText(Integer.toString(size));
		loadPage(0, size);
	}

	/**
	 * Fetches the documents [skip, skip + limit) of the query's result, counted from the query's own
	 * skip and within its limit; returns how many came.
	 */
	protected int fetchPage(int skip, int limit) {
		int queryLimit = context.getLimit();
		CountOptions count = new CountOptions().skip(context.getSkip());
		if (queryLimit > 0)
			count.limit(queryLimit);
		if (context.getHint() != null)
			count.hint(context.getHint());
		totalCount = (int) context.getCollection().countDocuments(context.getFilter(), count);
		pageStart = Math.max(0, skip);
		int n = queryLimit > 0 ? Math.min(limit, queryLimit - pageStart) : limit;
		documents = new ArrayList<>();
		if (n <= 0)
			return 0;
		FindIterable<Document> find = context.getCollection().find(context.getFilter())
			.projection(context.getProjection()).sort(context.getSort())
			.skip(context.getSkip() + pageStart).limit(n);
		if (context.getHint() != null)
			find.hint(context.getHint());
		find.into(documents);
		return documents.size();
	}

	/** Loads the page and shows it in all three views. */
	public void loadPage(int skip, int limit) {
		try {
			fetchPage(skip, limit);
		} catch (RuntimeException e) {
			documents = new ArrayList<>();
			totalCount = 0;
			MessageDialog.openError(getShell(), "Query Failed", "Failed to retrieve documents: " + e.getMessage());
		}
		updateTree(false);
		views.table.setDocuments(documents);
		jsonView.setText(documents.stream().map(ValueText::json).collect(Collectors.joining("\n")));
		statusLabel.setText(documents.isEmpty() ? "No documents" : "Documents " + (pageStart + 1) + " to " + (pageStart + documents.size()) + " of " + totalCount);
		first.setEnabled(pageStart > 0);
		previous.setEnabled(pageStart > 0);
		next.setEnabled(pageStart + documents.size() < totalCount);
		last.setEnabled(pageStart + documents.size() < totalCount);
		statusLabel.getParent().layout();
	}

	/** Shows the page in the tree, expanding one level, or every level. */
	protected void updateTree(boolean fullExpand) {
		views.tree.setDocuments(documents, pageStart);
		if (fullExpand)
			views.tree.expand(true);
	}

	/** Runs the query again on the page shown. */
	public void refresh() {
		loadPage(pageStart, pager.pageSize);
	}

	@Override
	public void applyChanges() {
		context.applyChanges();
	}

	@Override
	public void reloadDocuments() {
		loadPage(0, pager.pageSize);
		views.tree.collapse();
	}

	@Override
	public void resetView() {
		naturalOrder.setSelection(true);
		views.tree.setSortOrder(SortOrder.Natural);
		views.table.setSortOrder(SortOrder.Natural);
		loadPage(0, pager.pageSize);
	}

	// ---- selection and copying

	/** The documents selected in the view shown; in the JSON view, all of the page. */
	public List<Document> getSelectedDocuments() {
		if (isTableViewActive())
			return views.table.getSelectedDocuments();
		if (isTreeViewActive())
			return views.tree.getSelection().stream().map(DocNode::getDocument).distinct().collect(Collectors.toList());
		return documents;
	}

	public void selectAll() {
		if (isTableViewActive())
			views.table.table.getViewer().getTable().selectAll();
		else if (isTreeViewActive())
			views.tree.viewer.getTree().selectAll();
		else
			jsonView.selectAll();
	}

	private void copy(String text) {
		if (text == null || text.isEmpty())
			return;
		Clipboard clipboard = new Clipboard(getDisplay());
		clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	void copyValue() {
		if (isTreeViewActive() && !views.tree.getSelection().isEmpty()) {
			Object v = views.tree.getSelection().get(0).getValue();
			copy(v instanceof Document ? ValueText.json((Document) v) : ValueText.of(v));
		} else if (isJsonViewActive()) {
			copy(jsonView.getSelectionText());
		}
	}

	public void copyDocument() {
		copy(getSelectedDocuments().stream().map(ValueText::json).collect(Collectors.joining("\n")));
	}

	public void copyAllDocuments() {
		copy(documents.stream().map(ValueText::json).collect(Collectors.joining("\n")));
	}

	/** Reloads the page, which holds the selected documents as the server has them now. */
	public void refreshDocument() {
		refresh();
	}

	/** Shows the selected document's JSON. */
	public void viewDocument() {
		List<Document> selected = getSelectedDocuments();
		if (!selected.isEmpty())
			MessageDialog.openInformation(getShell(), "View Document", ValueText.json(selected.get(0)));
	}

	// ---- editing: the Edit documents job (J5, its own issue) fills these in.

	public void insertDocument() {
	}

	public void removeDocument() {
	}

	public void editValue() {
	}

	public void followReference() {
	}

	public void showUpdateDialog(boolean removeInvalid) {
	}

	public void showRemoveDialog(boolean removeInvalid) {
	}

	public void exportDocuments(boolean wholeCollection) {
	}

	public void renameField() {
	}

	public void addField() {
	}

	public void duplicateDocument() {
	}

	public void removeField() {
	}

	public void removeMultipleDocuments() {
	}

	public void cutDocuments() {
	}

	public void editDocument() {
	}

	public void restoreDocument() {
	}

	public void pasteDocuments() {
	}
}
