package t3.utils.docsview;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.bson.types.ObjectId;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import com.mongodb.DBRef;
import com.mongodb.MongoNamespace;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.CountOptions;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;
import com.mongodb.client.result.UpdateResult;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionView;

import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import t3.utils.FieldVisitor;
import t3.data.history.HistorySettings;
import t3.utils.FormattedOutput;
import t3.utils.QueryHandle;
import t3.utils.ResourcePaths;
import t3.utils.TypeRange;
import t3.utils.actions.ActionMap;
import t3.utils.conversion.ValueConverter;
import t3.utils.docsview.tableview.SortOrder;
import t3.utils.extjson.ShellJsonConverter;
import t3.utils.gui.ToggleButton;
import t3.utils.layout.ManagedPropertyStore;
import t3.utils.tasks.ui.CountedTask;
import t3.utils.view.ViewContext;

/**
 * The documents panel: the documents the context's query finds, a page at a time, in a tree, a
 * table or as JSON, with the paging bar above them. It is the one documents viewer the menus see,
 * under the names they use ({@link DocsView}, {@link DocumentView}, {@link DocumentViewer},
 * {@link DocumentViewContext}, {@link DocsViewActions}, {@link RowNavigation}).
 */
public class DocsPanel extends Composite implements DocsRefresher, DocsView, DocumentView, DocumentViewer,
		DocumentViewContext, DocsViewActions, RowNavigation, DocsViewListener, TaskOwner {
	static final int[] PAGE_SIZES = { 10, 20, 50, 100, 200, 500, 1000 };
	static final int DEFAULT_PAGE_SIZE = 50;

	/** The panel the mouse was last pressed in. */
	private static DocsPanel active;

	final ViewContext context;
	final FieldVisitor fieldVisitor;
	final DocsViews views;
	final DocsPager pager;
	private final StackLayout stack = new StackLayout();
	private final Composite viewArea;
	private final DocsTable jsonTable;
	private final StyledText jsonView;
	private final ViewOptions options;
	/** What the last change did, shown with the next page's status. */
	private String notice;
	private final Label statusLabel;
	private final Combo pageSizeCombo;
	private final Combo viewCombo;
	private final ToggleButton naturalOrder;
	private final Button first, previous, next, last;
	private final ActionMap menuActions;
	protected List<Document> documents = new ArrayList<>();
	private List<CompletionResult> trees = new ArrayList<>();
	/** Where each document starts in the JSON view, and its formatted text. */
	private final List<Integer> jsonStarts = new ArrayList<>();
	private final List<FormattedOutput> jsonOutputs = new ArrayList<>();
	protected int pageStart;
	/** The table's steps into columns and cells: the field stepped into and the rows it gave. */
	private final List<String> stepPaths = new ArrayList<>();
	private final List<List<Document>> stepRows = new ArrayList<>();
	protected int totalCount;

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

	public DocsPanel(Composite parent, int style, ViewContext context, FieldVisitor fieldVisitor) {
		super(parent, style);
		this.context = context;
		this.fieldVisitor = fieldVisitor;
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
		menuActions = DocsViewMenuBuilder.buildMainMenu(this, this);
		Menu menu = new Menu(this);
		menu.addListener(SWT.Show, e -> menuActions.fill(menu, getContext()));
		String store = context.getCollection().getNamespace().getFullName();
		ManagedPropertyStore widths = ManagedPropertyStore.openFile(ResourcePaths.resolveSettingsFile("columns.properties").toFile()).subStore(store);
		views = new DocsViews(new DocsTreeView(viewArea, fieldVisitor), new DocsTableView(viewArea, widths, naturalOrder));
		jsonTable = new DocsTable(viewArea, menu, this);
		jsonView = jsonTable.text();
		options = new DocumentOptions(this, !isView(), true);
		stack.topControl = views.tree.viewer.getControl();

		pager = new DocsPager(this, DEFAULT_PAGE_SIZE);
		pageSizeCombo.setText(Integer.toString(DEFAULT_PAGE_SIZE));
		pageSizeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageSize(Integer.parseInt(pageSizeCombo.getText()));
			}
		});
		first.addListener(SWT.Selection, e -> pager.showPage(0, pager.pageSize));
		previous.addListener(SWT.Selection, e -> pager.showPage(Math.max(0, pageStart - pager.pageSize), pager.pageSize));
		next.addListener(SWT.Selection, e -> pager.showPage(pageStart + pager.pageSize, pager.pageSize));
		last.addSelectionListener(new NextPageListener(pager));
		viewCombo.select(0);
		viewCombo.addListener(SWT.Selection, e -> showView(ViewType.values()[viewCombo.getSelectionIndex()]));

		// The JSON view opens the menu itself (ContextMenuMouseListener).
		for (Control c : new Control[] { views.tree.viewer.getControl(), views.table.getTable() }) {
			c.setMenu(menu);
			c.addListener(SWT.MouseDown, e -> activate());
		}
	}

	/** Views are read only: the server refuses changes to a view's documents. */
	private boolean isView() {
		try {
			MongoNamespace ns = context.getCollection().getNamespace();
			Document info = context.getConnectionManager().getDatabase(ns.getDatabaseName()).listCollections()
				.filter(Filters.eq("name", ns.getCollectionName())).first();
			return info != null && "view".equals(info.getString("type"));
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static Button button(Composite parent, String text, String tip) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setToolTipText(tip);
		return b;
	}

	/** The panel the menus act on: the one last clicked, while it is open. */
	public static DocsPanel getActive() {
		return active == null || active.isDisposed() ? null : active;
	}

	/** The documents panel inside a control (a tab's content), or null. */
	public static DocsPanel findIn(Control control) {
		if (control instanceof DocsPanel)
			return (DocsPanel) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				DocsPanel found = findIn(child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Override
	public void activate() {
		active = this;
	}

	// ---- views

	@Override
	public void enableTreeView() {
		show(views.tree.viewer.getControl());
	}

	@Override
	public void enableTableView() {
		show(views.table.table);
	}

	@Override
	public void enableJsonView() {
		show(jsonTable.textPanel);
	}

	@Override
	public void showView(ViewType viewType) {
		if (viewType == ViewType.TREE)
			enableTreeView();
		else if (viewType == ViewType.TABLE)
			enableTableView();
		else
			enableJsonView();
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
		return stack.topControl == jsonTable.textPanel;
	}

	@Override public boolean isTreeViewShown() { return isTreeViewActive(); }
	@Override public boolean isTableViewShown() { return isTableViewActive(); }
	@Override public boolean isJsonViewShown() { return isJsonViewActive(); }
	@Override public boolean isTreeViewAvailable() { return true; }
	@Override public boolean isTableViewAvailable() { return true; }
	@Override public boolean isJsonViewAvailable() { return true; }
	@Override public boolean isRefreshEnabled() { return true; }

	/**
	 * Refreshing works on any page. In the table view, the column last clicked can be stepped into
	 * when it holds embedded documents, and the one selected row's cell when it holds a document or
	 * an array.
	 */
	@Override
	public DocumentDefinition getDocumentDefinition() {
		return new DocumentDefinition() {
			@Override public boolean canRefresh() { return !documents.isEmpty(); }
			@Override public boolean canStepIntoColumn() { return isTableViewActive() && !columnDocuments().isEmpty(); }
			@Override public boolean canStepIntoCell() { return isTableViewActive() && !cellDocuments().isEmpty(); }
			@Override public boolean canStepOut() { return isTableViewActive() && !stepRows.isEmpty(); }
		};
	}

	/** The rows the table shows: the page's documents, or those last stepped into. */
	private List<Document> tableRows() {
		return stepRows.isEmpty() ? documents : stepRows.get(stepRows.size() - 1);
	}

	/** The embedded documents of the column last clicked. */
	private List<Document> columnDocuments() {
		String path = views.table.getClickedPath();
		return tableRows().stream().map(row -> row.get(path)).filter(Document.class::isInstance).map(Document.class::cast)
			.collect(Collectors.toList());
	}

	/** The embedded document, or the array's elements, of the selected row's cell last clicked; a plain element becomes a row of one "value". */
	private List<Document> cellDocuments() {
		List<Document> selected = views.table.getSelectedDocuments();
		Object value = selected.size() == 1 ? selected.get(0).get(views.table.getClickedPath()) : null;
		List<Document> rows = new ArrayList<>();
		if (value instanceof Document)
			rows.add((Document) value);
		else if (value instanceof List)
			for (Object element : (List<?>) value)
				rows.add(element instanceof Document ? (Document) element : new Document("value", element));
		return rows;
	}

	private void step(List<Document> rows) {
		if (rows.isEmpty())
			return;
		stepPaths.add(views.table.getClickedPath());
		stepRows.add(rows);
		showSteps();
	}

	private void showSteps() {
		views.table.setDocuments(tableRows());
		statusLabel.setText(stepPaths.isEmpty() ? pageStatus() : pageStatus() + "  in " + String.join(" > ", stepPaths));
		statusLabel.getParent().layout();
	}

	@Override
	public void stepIntoColumn() {
		step(columnDocuments());
	}

	@Override
	public void stepIntoCell() {
		step(cellDocuments());
	}

	@Override
	public void stepOut() {
		if (stepRows.isEmpty())
			return;
		stepPaths.remove(stepPaths.size() - 1);
		stepRows.remove(stepRows.size() - 1);
		showSteps();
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
			onQueryError(new QueryHandle(context.getCollection().getNamespace().getFullName(), skip, limit), e);
		}
		trees = documents.stream().map(ValueConverter::convert).collect(Collectors.toList());
		stepPaths.clear();
		stepRows.clear();
		updateTree(false);
		views.table.setDocuments(documents);
		showJson();
		// What the last change did stands in place of the page's status until the next load.
		statusLabel.setText(notice == null ? pageStatus() : notice);
		statusLabel.setToolTipText(pageStatus());
		notice = null;
		first.setEnabled(pageStart > 0);
		previous.setEnabled(pageStart > 0);
		next.setEnabled(pageStart + documents.size() < totalCount);
		last.setEnabled(pageStart + documents.size() < totalCount);
		statusLabel.getParent().layout();
	}

	private String pageStatus() {
		return documents.isEmpty() ? "No documents" : "Documents " + (pageStart + 1) + " to " + (pageStart + documents.size()) + " of " + totalCount;
	}

	/** The page as shell JSON, each document under its number, values coloured by type. */
	private void showJson() {
		StringBuilder text = new StringBuilder();
		List<StyleRange> styles = new ArrayList<>();
		jsonStarts.clear();
		jsonOutputs.clear();
		Color comment = getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		for (int i = 0; i < trees.size(); i++) {
			String header = "/* " + (pageStart + i + 1) + " */\n";
			styles.add(new StyleRange(text.length(), header.length() - 1, comment, null, SWT.ITALIC));
			text.append(header);
			FormattedOutput out = new ShellJsonConverter().format(trees.get(i));
			int start = text.length();
			jsonStarts.add(start);
			jsonOutputs.add(out);
			for (TypeRange r : out.ranges) {
				if (r.getType().isContainer() || r.getEnd() <= r.getValueStart())
					continue;
				styles.add(new StyleRange(start + r.getValueStart(), r.getEnd() - r.getValueStart(),
					new Color(BaseLabelProvider.typeColor(r.getType())), null));
			}
			text.append(out.text).append("\n\n");
		}
		styles.sort((a, b) -> Integer.compare(a.start, b.start));
		// Nested ranges may overlap; StyledText takes them in order without overlaps.
		List<StyleRange> flat = new ArrayList<>();
		int end = 0;
		for (StyleRange s : styles) {
			if (s.start >= end) {
				flat.add(s);
				end = s.start + s.length;
			}
		}
		jsonTable.setText(text.toString(), flat.toArray(new StyleRange[0]));
	}

	/** Shows the page in the tree, expanding one level, or every level. */
	protected void updateTree(boolean fullExpand) {
		views.tree.setDocuments(trees, pageStart);
		if (fullExpand)
			views.tree.viewer.expandAll();
	}

	/** Runs the query again on the page shown. */
	@Override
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
		views.tree.collapse(true);
	}

	@Override
	public void resetView() {
		naturalOrder.setSelection(true);
		views.tree.setSortOrder(SortOrder.Natural);
		views.table.setSortOrder(SortOrder.Natural);
		loadPage(0, pager.pageSize);
	}

	// ---- selection

	/**
	 * The selected documents and fields: the tree's rows, the table's rows, or in the JSON view the
	 * field at the caret (the document when the caret is between fields).
	 */
	List<DocumentField> getSelectedFields() {
		if (isTreeViewActive())
			return views.tree.getSelection();
		List<DocumentField> selected = new ArrayList<>();
		if (isTableViewActive()) {
			// Rows of a column or cell stepped into are no documents of the page.
			for (Document d : views.table.getSelectedDocuments())
				if (documents.contains(d))
					selected.add(trees.get(documents.indexOf(d)));
		} else {
			int caret = jsonView.getCaretOffset();
			for (int i = jsonStarts.size() - 1; i >= 0; i--) {
				if (caret >= jsonStarts.get(i)) {
					TypeRange r = jsonOutputs.get(i).rangeAt(caret - jsonStarts.get(i));
					selected.add(r != null && r.getField() != null ? r.getField() : trees.get(i));
					break;
				}
			}
		}
		return selected;
	}

	@Override
	public SelectionContext getContext() {
		return new SelectionContext(context.getConnection(), getSelectedFields(), isTableViewActive(), options.isEditable());
	}

	/** The documents selected, or holding a selected field, as the server sent them. */
	public List<Document> getSelectedDocuments() {
		return getContext().getDocuments().stream().map(t -> (Document) t.getResultValue()).collect(Collectors.toList());
	}

	@Override
	public boolean isInEditMode() {
		return views.table.table.getViewer().isCellEditorActive();
	}

	@Override
	public void selectAll() {
		if (isTableViewActive())
			views.table.getTable().selectAll();
		else if (isTreeViewActive())
			views.tree.viewer.getTree().selectAll();
		else
			jsonView.selectAll();
	}

	@Override
	public void navigateToFirstRow() {
		navigate(0);
	}

	@Override
	public void navigateToLastRow() {
		navigate(-1);
	}

	private void navigate(int row) {
		if (isTableViewActive() && views.table.getTable().getItemCount() > 0) {
			views.table.getTable().setSelection(row < 0 ? views.table.getTable().getItemCount() - 1 : row);
		} else if (isTreeViewActive() && views.tree.viewer.getTree().getItemCount() > 0) {
			org.eclipse.swt.widgets.Tree tree = views.tree.viewer.getTree();
			tree.setSelection(tree.getItem(row < 0 ? tree.getItemCount() - 1 : row));
			tree.showSelection();
		} else if (isJsonViewActive()) {
			jsonView.setCaretOffset(row < 0 ? jsonView.getCharCount() : 0);
			jsonView.showSelection();
		}
	}

	@Override
	public void expand(boolean recursive) {
		views.tree.expand(recursive);
	}

	@Override
	public void collapse(boolean recursive) {
		views.tree.collapse(recursive);
	}

	// ---- copying

	private void toClipboard(String text) {
		if (text == null || text.isEmpty())
			return;
		Clipboard clipboard = new Clipboard(getDisplay());
		clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	/** A value as the driver's relaxed JSON, e.g. 42, "text" or { "a": 1 }. */
	static String valueJson(Object value) {
		String wrapped = ValueText.json(new Document("v", value));
		return wrapped.substring(wrapped.indexOf(':') + 1, wrapped.lastIndexOf('}')).trim();
	}

	/** Reads a value typed as JSON; text that is no JSON value is taken as a string. */
	static Object parseValue(String text) {
		try {
			return Document.parse("{\"v\": " + text + "}").get("v");
		} catch (RuntimeException e) {
			return text;
		}
	}

	/** The text one copy kind makes of the selected fields; with no field, of the documents. */
	String copyText(CopyType copyType) {
		SelectionContext selection = getContext();
		List<DocumentField> fields = getSelectedFields().stream().filter(f -> !(f instanceof CompletionResult)).collect(Collectors.toList());
		if (fields.isEmpty())
			return selection.getDocuments().stream().map(t -> ValueText.json((Document) t.getResultValue())).collect(Collectors.joining("\n"));
		List<String> lines = new ArrayList<>();
		for (DocumentField f : fields) {
			Object value = DocsTreeView.valueOf(f);
			switch (copyType) {
			case VALUE_AS_TEXT:
				lines.add(value instanceof String ? (String) value : value instanceof Document || value instanceof List ? valueJson(value) : ValueText.of(value));
				break;
			case VALUE:
				lines.add(valueJson(value));
				break;
			case FIELD:
				lines.add("\"" + f.getName() + "\": " + valueJson(value));
				break;
			case FIELD_PATH:
				lines.add(f.getPath());
				break;
			case OBJECT_ID_DATE:
				if (value instanceof ObjectId)
					lines.add(((ObjectId) value).getDate().toInstant().toString());
				break;
			}
		}
		return String.join("\n", lines);
	}

	@Override
	public void copy(CopyType copyType) {
		toClipboard(copyText(copyType));
	}

	@Override
	public void copyDocument() {
		toClipboard(getSelectedDocuments().stream().map(ValueText::json).collect(Collectors.joining("\n")));
	}

	@Override
	public void copyDocuments() {
		copyDocument();
	}

	public void copyAllDocuments() {
		toClipboard(documents.stream().map(ValueText::json).collect(Collectors.joining("\n")));
	}

	/** Reloads the page, which holds the selected documents as the server has them now. */
	@Override
	public void refreshDocument() {
		refresh();
	}

	@Override
	public void viewDocument() {
		List<Document> selected = getSelectedDocuments();
		if (!selected.isEmpty())
			MessageDialog.openInformation(getShell(), "View Document", ValueText.json(selected.get(0)));
	}

	@Override
	public void viewDocumentJson() {
		viewDocument();
	}

	// ---- editing: each change goes to the server at once, then the page is loaded again.

	/** Asks for text; multi-line for documents. Null when cancelled. */
	private String ask(String title, String message, String initial, boolean multiLine) {
		Shell shell = getShell();
		InputDialog dialog = new InputDialog(shell, title, message, initial, null) {
			@Override
			protected int getInputTextStyle() {
				return multiLine ? SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP : super.getInputTextStyle();
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Control area = super.createDialogArea(parent);
				if (multiLine)
					((GridData) getText().getLayoutData()).heightHint = 300;
				return area;
			}
		};
		return dialog.open() == IDialogConstants.OK_ID ? dialog.getValue() : null;
	}

	/** Runs a change on the server; shows its error, or loads the page again. */
	private void change(String what, Runnable work) {
		try {
			work.run();
		} catch (RuntimeException e) {
			MessageDialog.openError(getShell(), what + " Failed", e.getMessage());
		}
		refresh();
	}

	private static org.bson.conversions.Bson byId(CompletionResult document) {
		return Filters.eq("_id", document.getResultKey());
	}

	/** Reads documents written one after another, as copied from a view. */
	static List<Document> parseDocuments(String text) {
		List<Document> result = new ArrayList<>();
		int depth = 0, start = -1;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '\\')
					i++;
				else if (c == '"')
					quoted = false;
			} else if (c == '"') {
				quoted = true;
			} else if (c == '{') {
				if (depth++ == 0)
					start = i;
			} else if (c == '}' && depth > 0 && --depth == 0) {
				result.add(Document.parse(text.substring(start, i + 1)));
			}
		}
		return result;
	}

	@Override
	public void insertDocument() {
		String json = ask("Insert Document", "The document as JSON:", "{\n\n}", true);
		if (json != null)
			change("Insert", () -> context.getCollection().insertOne(Document.parse(json)));
	}

	public void duplicateDocument() {
		List<Document> copies = new ArrayList<>();
		for (Document d : getSelectedDocuments()) {
			Document copy = new Document(d);
			copy.remove("_id");
			copies.add(copy);
		}
		if (!copies.isEmpty())
			change("Duplicate", () -> context.getCollection().insertMany(copies));
	}

	/**
	 * Asks before documents are deleted, offering to add them to the collection's history. The
	 * settings as the user left them, or null when not confirmed.
	 */
	private HistorySettings confirmDelete(String title, String message) {
		HistorySettings history = new HistorySettings(true, true, options.isEditable(), true);
		ConfirmWithHistoryDialog dialog = new ConfirmWithHistoryDialog(getShell(), title, message,
			new String[] { "Delete", IDialogConstants.CANCEL_LABEL }, history);
		return dialog.open() == 0 ? history : null;
	}

	/** The file of the collection's history: one line a delete, holding the documents it deleted. */
	private Path historyFile() {
		return ResourcePaths.resolveSettingsFile("history").resolve(context.getCollection().getNamespace().getFullName() + ".json");
	}

	/**
	 * Deletes the documents the filter finds; where the history settings say so, they are first
	 * added to the collection's history. Answers how many were deleted.
	 */
	public long deleteDocuments(Bson filter, HistorySettings history) {
		if (history.isAddDeletedDocuments()) {
			List<Document> deleted = context.getCollection().find(filter).into(new ArrayList<>());
			if (!deleted.isEmpty()) {
				String line = ValueText.json(new Document("deleted", deleted), JsonWriterSettings.builder().outputMode(JsonMode.EXTENDED).build());
				try {
					Files.createDirectories(historyFile().getParent());
					Files.writeString(historyFile(), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return context.getCollection().deleteMany(filter).getDeletedCount();
	}

	/** Inserts again the documents of the last delete the collection's history holds, and takes them from it. */
	@Override
	public void restoreDocument() {
		List<String> lines;
		try {
			lines = Files.exists(historyFile()) ? new ArrayList<>(Files.readAllLines(historyFile())) : new ArrayList<>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (lines.isEmpty()) {
			MessageDialog.openInformation(getShell(), "Restore Documents", "The collection history holds no deleted documents.");
			return;
		}
		List<Document> deleted = Document.parse(lines.remove(lines.size() - 1)).getList("deleted", Document.class);
		change("Restore", () -> {
			context.getCollection().insertMany(deleted);
			try {
				Files.write(historyFile(), lines);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	@Override
	public void removeDocument() {
		CompletionResult doc = getContext().getDocument();
		HistorySettings history = doc == null ? null : confirmDelete("Delete Document", "Delete the document " + doc.getIdentifier() + "?");
		if (history != null)
			change("Delete", () -> deleteDocuments(byId(doc), history));
	}

	@Override
	public void deleteDocument() {
		removeDocument();
	}

	@Override
	public void removeMultipleDocuments() {
		List<Object> ids = getContext().getDocuments().stream().map(CompletionResult::getResultKey).collect(Collectors.toList());
		HistorySettings history = ids.isEmpty() ? null : confirmDelete("Delete Documents", "Delete the " + ids.size() + " selected documents?");
		if (history != null)
			change("Delete", () -> deleteDocuments(Filters.in("_id", ids), history));
	}

	@Override
	public void deleteSelectedItems() {
		removeMultipleDocuments();
	}

	public void cutDocuments() {
		List<Object> ids = getContext().getDocuments().stream().map(CompletionResult::getResultKey).collect(Collectors.toList());
		if (ids.isEmpty())
			return;
		copyDocument();
		change("Cut", () -> context.getCollection().deleteMany(Filters.in("_id", ids)));
	}

	@Override
	public void pasteDocuments() {
		Clipboard clipboard = new Clipboard(getDisplay());
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		if (text == null || text.isBlank())
			return;
		change("Paste", () -> {
			List<Document> docs = parseDocuments(text);
			if (!docs.isEmpty())
				context.getCollection().insertMany(docs);
		});
	}

	@Override
	public void editDocument() {
		CompletionResult doc = getContext().getDocument();
		if (doc == null)
			return;
		String json = ask("Edit Document", "The document as JSON:", ValueText.json((Document) doc.getResultValue()), true);
		if (json != null)
			change("Edit", () -> context.getCollection().replaceOne(byId(doc), Document.parse(json)));
	}

	@Override
	public void editDocumentJson() {
		editDocument();
	}

	/** Sets the selected value; the same field selected in several documents is set in all of them. */
	@Override
	public void editValue() {
		SelectionContext selection = getContext();
		if (!selection.canEditValue())
			return;
		List<DocumentField> fields = selection.getFields();
		DocumentField field = fields.get(0);
		String what = fields.size() == 1 ? field.getPath() : field.getPath() + " in " + fields.size() + " documents";
		String text = ask("Edit Value", "The value of " + what + " as JSON:", valueJson(field.getValue()), false);
		if (text != null)
			updateValues(fields, FieldValue.parse(text));
	}

	@Override
	public void setDocumentValue(DocumentField field, FieldValue value) {
		updateValues(List.of(field), value);
	}

	/**
	 * Sets fields of one path, in one document or several, to the value in one update on the server,
	 * away from the UI thread; the status line then tells in how many documents the value changed.
	 */
	public void updateValues(List<DocumentField> fields, FieldValue value) {
		String path = fields.get(0).getPath();
		List<Object> ids = fields.stream().map(f -> f.getRoot().getResultKey()).distinct().collect(Collectors.toList());
		Bson filter = Filters.in("_id", ids);
		Bson update = Updates.set(path, value.value());
		UpdateResultSubscriber results = new UpdateResultSubscriber(this, this, ids.size(), new UpdateValueTask(this, this, path, path),
			List.of(filter), List.of(update));
		MongoCollection<Document> collection = context.getCollection();
		new TaskRunnable(this, new CountedTask() {
			@Override
			public void run() {
				try {
					results.onNext(collection.updateMany(filter, update));
				} catch (RuntimeException e) {
					results.onError(e);
					return;
				}
				results.onComplete();
			}

			@Override
			public long getCount() {
				return results.results.stream().mapToLong(r -> ((UpdateResult) r).getModifiedCount()).sum();
			}
		}).start();
	}

	@Override
	public void renameField() {
		SelectionContext selection = getContext();
		DocumentField field = selection.getField();
		if (field == null || !selection.canRenameField())
			return;
		String name = ask("Rename Field", "The new name of " + field.getPath() + ":", field.getName(), false);
		if (name == null || name.isBlank() || name.equals(field.getName()))
			return;
		String path = field.getPath();
		String newPath = path.substring(0, path.length() - field.getName().length()) + name.trim();
		change("Rename Field", () -> context.getCollection().updateOne(byId(field.getRoot()), Updates.rename(path, newPath)));
	}

	/** Adds a field to the selected embedded document, or to the document itself. */
	@Override
	public void addField() {
		SelectionContext selection = getContext();
		if (selection.canAddElement()) {
			addElement();
			return;
		}
		DocumentField target = selection.getField() instanceof CodeScopeNode ? selection.getField() : selection.getDocument();
		if (target == null || !selection.canAddField() && !selection.canAddColumn())
			return;
		String prefix = target instanceof CompletionResult ? "" : target.getPath() + ".";
		String name = ask("Add Field", "The name of the new field:", "", false);
		if (name == null || name.isBlank())
			return;
		String value = ask("Add Field", "The value of " + prefix + name.trim() + " as JSON:", "\"\"", false);
		if (value != null)
			change("Add Field", () -> context.getCollection().updateOne(byId(target.getRoot() != null ? target.getRoot() : (CompletionResult) target),
				Updates.set(prefix + name.trim(), parseValue(value))));
	}

	@Override
	public void addColumn() {
		addField();
	}

	/** Adds a value at the end of the selected array. */
	@Override
	public void addElement() {
		DocumentField array = getContext().getField();
		if (!(array instanceof ArrayField))
			return;
		String value = ask("Add Value", "The value to add to " + array.getPath() + " as JSON:", "\"\"", false);
		if (value != null)
			change("Add Value", () -> context.getCollection().updateOne(byId(array.getRoot()), Updates.push(array.getPath(), parseValue(value))));
	}

	@Override
	public void addValue() {
		addElement();
	}

	/** Removes the selected field, or the selected element from its array. */
	@Override
	public void removeField() {
		SelectionContext selection = getContext();
		DocumentField field = selection.getField();
		if (field == null || !selection.canRemoveField() && !selection.canRemoveElement())
			return;
		if (!MessageDialog.openConfirm(getShell(), "Remove", "Remove " + field.getPath() + "?"))
			return;
		if (field.isArrayElement()) {
			ArrayField array = field.getContainerNode();
			List<Object> rest = new ArrayList<>();
			for (Object e : array.getElements())
				if (e != field)
					rest.add(ValueConverter.toValue((DocumentField) e));
			change("Remove", () -> context.getCollection().updateOne(byId(field.getRoot()), Updates.set(array.getPath(), rest)));
		} else {
			change("Remove", () -> context.getCollection().updateOne(byId(field.getRoot()), Updates.unset(field.getPath())));
		}
	}

	/** Updates every document a typed filter finds with a typed update, and tells how many changed. */
	@Override
	public void showUpdateDialog(boolean removeInvalid) {
		String filter = ask("Update Dialog", "Update the documents this query finds:", "{}", false);
		if (filter == null)
			return;
		String update = ask("Update Dialog", "With this update, e.g. { $set: { \"field\": 1 } }:", "{ $set: {  } }", true);
		if (update != null)
			change("Update", () -> {
				long n = context.getCollection().updateMany(Document.parse(filter), Document.parse(update)).getModifiedCount();
				MessageDialog.openInformation(getShell(), "Update Dialog", n + " documents updated");
			});
	}

	/** Deletes every document a typed filter finds, after confirmation. */
	@Override
	public void showRemoveDialog(boolean removeInvalid) {
		String filter = ask("Delete Dialog", "Delete the documents this query finds:", "{}", false);
		if (filter == null)
			return;
		change("Delete", () -> {
			Document query = Document.parse(filter);
			long count = context.getCollection().countDocuments(query);
			HistorySettings history = confirmDelete("Delete Dialog", "Delete " + count + " documents?");
			if (history != null)
				deleteDocuments(query, history);
		});
	}

	/** Opens the collection the selected DBRef points to, in its own tab, showing the referenced document. */
	@Override
	public void followReference() {
		DocumentField field = getContext().getField();
		if (field == null || !(field.getValue() instanceof DBRef))
			return;
		DBRef ref = (DBRef) field.getValue();
		String database = ref.getDatabaseName() != null ? ref.getDatabaseName() : context.getCollection().getNamespace().getDatabaseName();
		Object content = AppWindow.getInstance().openCollection(context.getConnectionManager(), database, ref.getCollectionName())
			.getContentHost().getActiveContent();
		if (content instanceof CollectionView) {
			((CollectionView) content).setQuery("{\"_id\": " + valueJson(ref.getId()) + "}", "{}", "{}", 0, 0);
			((CollectionView) content).runQuery();
		}
	}

	@Override
	public void showDeleteDialog(boolean removeInvalid) {
		showRemoveDialog(removeInvalid);
	}

	// ---- export: this panel exports nothing itself.

	public void exportDocuments(boolean wholeCollection) {
	}

	// ---- DocsViewListener: how changes made away from the UI thread come back to the panel.

	@Override
	public void showErrorDialog(String title, String message, Throwable error) {
		asyncExecOnUiThread(new ErrorDialogTask(getShell(), title, message, error));
	}

	@Override
	public void showFailure(String field, String message) {
		MessageDialog.openError(getShell(), "Update Failed", "Failed to update " + field + ": " + message);
	}

	@Override
	public void showSuccess(String field, String message) {
		notice = message;
		statusLabel.setText(message);
	}

	@Override
	public void asyncExecOnUiThread(Runnable work) {
		if (!getDisplay().isDisposed())
			getDisplay().asyncExec(work);
	}

	@Override
	public void updateProgress(long done, long total) {
		asyncExecOnUiThread(() -> {
			if (!statusLabel.isDisposed())
				statusLabel.setText("Updated " + done + " of " + total + " documents");
		});
	}

	@Override
	public void endOperation() {
		statusLabel.setText(pageStatus());
	}

	@Override
	public void onDocumentAdded(DocumentField document) {
		refresh();
	}

	@Override
	public void onDocumentRemoved(DocumentField document) {
		refresh();
	}

	@Override
	public void onDocumentError(DocumentField document, Object value, Throwable error) {
		showErrorDialog("Document Error", "Failed to set " + (document == null ? "the value" : document.getPath()) + " to " + value, error);
	}

	@Override
	public void onDocumentFailure(DocumentField document, String errorMessage, Throwable error) {
		showErrorDialog("Document Error", errorMessage, error);
	}

	@Override
	public void onItemChanged(CompletionResult item) {
		refresh();
	}

	@Override
	public void onItemMoved(CompletionResult from, CompletionResult to) {
		refresh();
	}
}
