/*
 * Builds one collection tab and runs find queries for it. The constructor lays out a query bar, a
 * hidden index hint panel and a bottom tab folder with Result, Explain and Query Code tabs, then
 * loads the first page. The Run button, Enter in a field, the visual builder and hint changes all
 * go through runQuery. That method parses the bar into the values returned by the ViewContext
 * getters, reloads page one, marks the explain tab stale and rewrites the shell code. getQueryText
 * and setQueryText map the bar to and from a JSON document for query files.
 */
package app.eldanex.gui;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoCollection;

import t3.utils.AppFeature;
import t3.utils.composite.CompositeContainer;
import t3.utils.composite.CompositeWidget;
import t3.utils.docsview.DocsPanel;
import t3.utils.docsview.FeatureGatedDocsPanel;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabDescriptor;
import t3.utils.view.ViewContext;

/**
 * A collection tab: the query bar (filter, projection, sort, skip, limit, index hint) above the
 * documents panel, with the query's explain output and its shell code in the other bottom tabs.
 */
public class CollectionView extends PanelOwner implements ViewContext, CompositeContainer, t3.eldanex.gui.editors.QueryFileTab {
	final CollectionTab descriptor;
	final TabContainer container;
	final MongoCollection<Document> collection;
	final Text filterText, projectionText, sortText, skipText, limitText;
	final IndexHintPanel hintPanel;
	final DocsPanel docsPanel;
	final StyledText explainText, codeText;
	final CTabFolder resultTabs;
	/**
	 * These start as empty documents, zero skip and limit, and no hint, which is what the
	 * constructor's first page load and first code text see, since applyChanges has not run yet.
	 */
	private Bson filter = new Document(), projection = new Document(), sort = new Document(), hint;
	private int skip, limit;
	private java.nio.file.Path queryFile;

	public CollectionView(CollectionTab descriptor, TabContainer container) {
		super(container, SWT.NONE);
		this.descriptor = descriptor;
		this.container = container;
		collection = container.getConnection().getDatabase(descriptor.get(TabDescriptor.DATABASE))
			.getCollection(descriptor.get(TabDescriptor.COLLECTION));
		setLayout(new GridLayout(1, false));

		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Six columns: Query takes a label and a five-cell field on row one, and Projection, Sort
		// and Skip fill row two as three label-field pairs. Row three holds Run, the Limit pair
		// and the hint button in four cells.
		bar.setLayout(new GridLayout(6, false));
		filterText = field(bar, "Query:", "{}", 5);
		projectionText = field(bar, "Projection:", "{}", 1);
		sortText = field(bar, "Sort:", "{}", 1);
		skipText = field(bar, "Skip:", "0", 1);
		Button run = new Button(bar, SWT.PUSH);
		run.setText("Run");
		limitText = field(bar, "Limit:", "0", 1);
		Button hintButton = new Button(bar, SWT.PUSH);
		hintButton.setText("Index Hint...");
		hintButton.addSelectionListener(new OpenPanelListener(this));

		hintPanel = new IndexHintComposite().createComposite(this);
		GridData hintData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The panel starts hidden and excluded from layout, so it takes no space; openPanel flips
		// exclude and visibility together.
		hintData.exclude = true;
		hintPanel.setLayoutData(hintData);
		hintPanel.setVisible(false);
		hintPanel.setCollection(collection);

		resultTabs = new CTabFolder(this, SWT.BOTTOM | SWT.BORDER);
		resultTabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		docsPanel = new FeatureGatedDocsPanel(resultTabs, SWT.NONE, this, AppFeature.COLLECTION_TAB) {
		};
		tab("Result", docsPanel);
		explainText = new StyledText(resultTabs, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		tab("Explain", explainText);
		// Marks the explain control as the tab that loadLazyTab fills on demand rather than at
		// construction.
		lazyTabControl = explainText;
		codeText = new StyledText(resultTabs, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		tab("Query Code", codeText);
		queryCodeControl = codeText;
		resultTabs.setSelection(0);
		resultTabs.addSelectionListener(new TabSelectionListener(this, resultTabs));

		run.addListener(SWT.Selection, e -> runQuery());
		for (Text text : new Text[] { filterText, projectionText, sortText, skipText, limitText })
			text.addListener(SWT.DefaultSelection, e -> runQuery());
		docsPanel.loadPage(0, docsPanel.getPageSize());
		updateQueryCode();
	}

	private static Text field(Composite parent, String label, String value, int span) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1);
		text.setLayoutData(data);
		text.setText(value);
		return text;
	}

	private void tab(String title, org.eclipse.swt.widgets.Control control) {
		CTabItem item = new CTabItem(resultTabs, SWT.NONE);
		item.setText(title);
		item.setControl(control);
	}

	/** Takes the query bar's query and shows its first page. */
	public void runQuery() {
		// Bad input shows an error dialog and returns, leaving the documents panel and code text
		// as they were.
		if (!applyChanges())
			return;
		docsPanel.loadPage(0, docsPanel.getPageSize());
		// Cleared so the Explain tab runs explain again for the new query instead of showing the
		// old plan.
		lazyTabLoaded = false;
		// This runs after applyChanges because the code text takes its hint, skip and limit from
		// the parsed fields.
		updateQueryCode();
		recordRun();
	}

	public DocsPanel getDocsPanel() {
		return docsPanel;
	}

	private t3.eldanex.gui.query.VisualQueryBuilder queryBuilder;

	/**
	 * Collection > Show Visual Query Builder: shows the builder above the results, or closes it. Its
	 * Run puts the built query into the query bar and runs it.
	 */
	public void toggleVisualQueryBuilder() {
		// A builder disposed some other way counts as closed, so the next call creates a fresh
		// one.
		if (queryBuilder != null && !queryBuilder.isDisposed()) {
			queryBuilder.dispose();
			queryBuilder = null;
		} else {
			// The builder reads the documents currently shown, and its query replaces only the
			// filter text, keeping projection, sort, skip and limit.
			queryBuilder = new t3.eldanex.gui.query.VisualQueryBuilder(this, docsPanel::getDocuments, query -> {
				filterText.setText(query);
				runQuery();
			});
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
			data.heightHint = 260;
			queryBuilder.setLayoutData(data);
			queryBuilder.moveAbove(resultTabs);
		}
		layout(true, true);
	}

	/**
	 * This only fills the text fields; nothing is parsed or run until runQuery or applyChanges is
	 * called.
	 */
	public void setQuery(String filter, String projection, String sort, int skip, int limit) {
		filterText.setText(filter);
		projectionText.setText(projection);
		sortText.setText(sort);
		skipText.setText(Integer.toString(skip));
		limitText.setText(Integer.toString(limit));
	}

	// ---- QueryFileTab: the query bar as a JSON document (filter, projection, sort, skip, limit)

	private static final org.bson.json.JsonWriterSettings JSON = org.bson.json.JsonWriterSettings.builder()
		.outputMode(org.bson.json.JsonMode.RELAXED).indent(true).build();

	@Override public String getQueryKind() { return FIND; }
	@Override public java.nio.file.Path getQueryFile() { return queryFile; }
	@Override public void setQueryFile(java.nio.file.Path file) { queryFile = file; }

	/**
	 * Reads the text fields, not the last applied values, and leaves out the hint; invalid text
	 * throws IllegalArgumentException from parse or number. For example, Query {a:1} with Skip 5
	 * and the other fields blank gives filter {"a": 1}, empty projection and sort, skip 5 and
	 * limit 0, as indented relaxed JSON.
	 */
	@Override
	public String getQueryText() {
		return new Document("filter", parse(filterText, "Query")).append("projection", parse(projectionText, "Projection"))
			.append("sort", parse(sortText, "Sort")).append("skip", number(skipText, "Skip")).append("limit", number(limitText, "Limit")).toJson(JSON);
	}

	@Override
	public void setQueryText(String text) {
		// Missing keys fall back to an empty document or 0. A value of the wrong type, such as a
		// string skip, fails a cast and is rethrown as IllegalArgumentException like a parse
		// error, and nothing is run.
		try {
			Document q = Document.parse(text);
			setQuery(q.get("filter", new Document()).toJson(), q.get("projection", new Document()).toJson(), q.get("sort", new Document()).toJson(),
				q.get("skip", 0), q.get("limit", 0));
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Not a query of the query bar: " + e.getMessage());
		}
	}

	// ---- ViewContext

	@Override
	public MongoCollection<Document> getCollection() {
		return collection;
	}

	@Override
	public boolean applyChanges() {
		try {
			// Fields are parsed in order, and the first bad one stops the rest and puts its
			// message in the error dialog.
			filter = parse(filterText, "Query");
			projection = parse(projectionText, "Projection");
			sort = parse(sortText, "Sort");
			skip = number(skipText, "Skip");
			limit = number(limitText, "Limit");
			hint = hintPanel.getHint();
			return true;
		} catch (IllegalArgumentException e) {
			MessageDialog.openError(getShell(), "Invalid Query", e.getMessage());
			return false;
		}
	}

	private static Document parse(Text text, String what) {
		String s = text.getText().trim();
		try {
			// Blank text counts as the empty document, so an empty Query field matches all
			// documents, the same as {}.
			return s.isEmpty() ? new Document() : Document.parse(s);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(what + " is not a valid JSON document: " + e.getMessage());
		}
	}

	private static int number(Text text, String what) {
		String s = text.getText().trim();
		try {
			// Blank means 0, and a negative value is sent to the same catch, so "-3", "2.5" and
			// "99999999999" (past int range) all give the one message.
			int n = s.isEmpty() ? 0 : Integer.parseInt(s);
			if (n < 0)
				throw new NumberFormatException();
			return n;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(what + " must be a whole number of 0 or more");
		}
	}

	@Override public Bson getFilter() { return filter; }
	@Override public Bson getProjection() { return projection; }
	@Override public Bson getSort() { return sort; }
	@Override public Bson getHint() { return hint; }
	@Override public int getSkip() { return skip; }
	@Override public int getLimit() { return limit; }
	@Override public app.utils.connman.ConnectionConfig getConnection() { return container.getConnection().getConfig(); }
	@Override public app.utils.connman.ConnectionManager getConnectionManager() { return container.getConnection(); }

	// ---- PanelOwner

	/** The explain tab runs the explain command on the query the first time it is shown. */
	@Override
	void loadLazyTab() {
		// Set before the command runs, so a failed explain still counts as loaded until runQuery
		// clears the flag.
		lazyTabLoaded = true;
		// Built from the last applied values as a find command and wrapped in explain; a limit of
		// 0 and a null hint are left out rather than sent.
		Document find = new Document("find", collection.getNamespace().getCollectionName()).append("filter", filter)
			.append("projection", projection).append("sort", sort).append("skip", skip);
		if (limit > 0)
			find.append("limit", limit);
		if (hint != null)
			find.append("hint", hint);
		try {
			Document result = container.getConnection().getDatabase(collection.getNamespace().getDatabaseName())
				.runCommand(new Document("explain", find));
			explainText.setText(result.toJson(org.bson.json.JsonWriterSettings.builder().indent(true).build()));
		} catch (RuntimeException e) {
			// Server errors are written into the tab text instead of propagating.
			explainText.setText("The server answered: " + e.getMessage());
		}
	}

	/** Shows or hides the index hint panel. */
	@Override
	void openPanel() {
		boolean show = !hintPanel.getVisible();
		hintPanel.setVisible(show);
		((GridData) hintPanel.getLayoutData()).exclude = !show;
		layout(true, true);
	}

	/**
	 * Filter, projection and sort come straight from the text fields, while hint, skip and limit
	 * come from the last applied values. For example, Query {a:1}, Sort {b:-1}, a blank projection
	 * and an applied limit of 10 on collection c give
	 * db.getCollection("c").find({a:1}).sort({b:-1}).limit(10);
	 */
	private void updateQueryCode() {
		StringBuilder code = new StringBuilder("db.getCollection(\"").append(collection.getNamespace().getCollectionName())
			.append("\").find(").append(filterText.getText().trim().isEmpty() ? "{}" : filterText.getText().trim());
		String p = projectionText.getText().trim();
		if (!p.isEmpty() && !p.equals("{}"))
			code.append(", ").append(p);
		code.append(")");
		String s = sortText.getText().trim();
		if (!s.isEmpty() && !s.equals("{}"))
			code.append(".sort(").append(s).append(")");
		if (hint != null)
			code.append(".hint(").append(((Document) hint).toJson()).append(")");
		if (skip > 0)
			code.append(".skip(").append(skip).append(")");
		if (limit > 0)
			code.append(".limit(").append(limit).append(")");
		codeText.setText(code.append(";").toString());
	}

	// ---- CompositeContainer

	@Override
	public Composite getComposite() {
		return this;
	}

	/** A change of the index hint runs the query again. */
	@Override
	public void compositeChanged(CompositeWidget widget) {
		// runQuery picks up the new hint through applyChanges, so the reloaded first page and the
		// code text both use it.
		runQuery();
	}
}
