/*
 * Builds a search tab (a find field, regex and case checks, a collection chooser, a results table
 * and a status line) and runs a ValueSearch over the chosen collections when Search is pressed or
 * Enter is hit in the find field. The matches list and the table rows are kept in step by index:
 * search clears and refills both in the same order, and openSelected reads the match at the
 * table's selected row. A double-click opens the match's collection through the app window and,
 * when that tab shows a CollectionView, queries it by the match's _id.
 */
package t3.eldanex.gui.query.search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionView;
import app.utils.connman.ConnectionManager;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;
import t3.utils.ui.workspace.WorkspaceTab;

/**
 * The value search: a text or regular expression looked for in the values of one collection or of
 * every collection of the database; a double-click on a value found opens its document in a
 * collection tab.
 */
public class ValueSearchView extends Composite implements TabContent {
	/**
	 * Cap handed to ValueSearch.search; once the count reaches it the status line adds "(the first
	 * 1000)".
	 */
	static final int MAX_MATCHES = 1000;
	/**
	 * First combo entry; choosing it makes search list the collection names again at search time
	 * rather than using the names loaded into the combo.
	 */
	private static final String ALL = "(all collections)";
	/**
	 * Shell-mode JSON, used both to show _id values in the table and to build the _id query text,
	 * so an id keeps its BSON type in what the user sees.
	 */
	private static final org.bson.json.JsonWriterSettings SHELL = org.bson.json.JsonWriterSettings.builder().outputMode(org.bson.json.JsonMode.SHELL).build();

	private final ConnectionManager connection;
	private final String database;
	private final Text findText;
	private final Button regexCheck, caseCheck;
	private final Combo scopeCombo;
	private final Label status;
	private final Table table;
	/**
	 * Row i of the table shows matches.get(i); openSelected depends on this order.
	 */
	private final List<ValueSearch.Match> matches = new ArrayList<>();

	public ValueSearchView(TabDescriptor descriptor, TabContainer container) {
		super(container, SWT.NONE);
		connection = container.getConnection();
		database = descriptor.get(TabDescriptor.DATABASE);
		// Seven columns: Find label, text, two checks, scope label, combo and Search button; the
		// table and status span all seven.
		setLayout(new GridLayout(7, false));
		new Label(this, SWT.NONE).setText("Find:");
		findText = new Text(this, SWT.BORDER | SWT.SINGLE);
		findText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		regexCheck = check("Regular expression");
		caseCheck = check("Case sensitive");
		new Label(this, SWT.NONE).setText("In " + database + ":");
		scopeCombo = new Combo(this, SWT.READ_ONLY);
		scopeCombo.add(ALL);
		for (String name : connection.listCollectionNames(database, false))
			scopeCombo.add(name);
		String collection = descriptor.get(TabDescriptor.COLLECTION);
		// A null collection selects ALL; a name not in the list gives indexOf -1, which Math.max
		// turns into 0, again ALL.
		scopeCombo.select(Math.max(0, scopeCombo.indexOf(collection == null ? ALL : collection)));
		Button search = new Button(this, SWT.PUSH);
		search.setText("Search");
		search.addListener(SWT.Selection, e -> search());
		// On a single-line Text, DefaultSelection fires on Enter.
		findText.addListener(SWT.DefaultSelection, e -> search());

		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 7, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String title : new String[] { "Collection", "_id", "Field", "Value" }) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(title);
			column.setWidth(title.equals("Value") ? 400 : 180);
		}
		table.addListener(SWT.DefaultSelection, e -> openSelected());
		status = new Label(this, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));
		status.setText("Enter a text, then Search. Double-click a value to open its document.");
	}

	private Button check(String text) {
		Button b = new Button(this, SWT.CHECK);
		b.setText(text);
		return b;
	}

	/** Searches the collections chosen and lists the values found. */
	public void search() {
		String text = findText.getText();
		// Empty text does nothing and leaves the previous results shown.
		if (text.isEmpty())
			return;
		List<String> collections = new ArrayList<>();
		if (ALL.equals(scopeCombo.getText()))
			collections.addAll(connection.listCollectionNames(database, false));
		else
			collections.add(scopeCombo.getText());
		ValueSearch valueSearch;
		// Built before the list and table are cleared, so an invalid regex shows an error and
		// keeps the old results.
		try {
			valueSearch = new ValueSearch(text, regexCheck.getSelection(), caseCheck.getSelection());
		} catch (PatternSyntaxException e) {
			MessageDialog.openError(getShell(), "Search in", "Invalid regular expression: " + e.getDescription());
			return;
		}
		matches.clear();
		table.removeAll();
		// The search runs on the UI thread under a busy cursor; a runtime failure shows its
		// message and leaves whatever was added so far.
		BusyIndicator.showWhile(getDisplay(), () -> {
			try {
				matches.addAll(valueSearch.search(connection.getDatabase(database), collections, MAX_MATCHES));
			} catch (RuntimeException e) {
				MessageDialog.openError(getShell(), "Search in", e.getMessage());
			}
		});
		for (ValueSearch.Match match : matches) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { match.collection(), idText(match.id()), match.path(), match.value() });
		}
		// For example 12 matches give "12 values found" and 1000 give "1000 values found (the
		// first 1000)".
		status.setText(matches.size() + (matches.size() >= MAX_MATCHES ? " values found (the first " + MAX_MATCHES + ")" : " values found"));
	}

	private static String idText(Object id) {
		// Wraps the id in a one-key document; taking the text after the first colon, up to the
		// closing brace, keeps only the value, e.g. {"_id": 7} gives "7".
		String json = new Document("_id", id).toJson(SHELL);
		return json.substring(json.indexOf(':') + 1, json.length() - 1).trim();
	}

	/** Opens the document of the selected value in a collection tab, queried by its _id. */
	void openSelected() {
		int index = table.getSelectionIndex();
		if (index < 0)
			return;
		ValueSearch.Match match = matches.get(index);
		// The returned tab may be null or hold other content, hence both checks before the cast.
		WorkspaceTab tab = AppWindow.getInstance().openCollection(connection, database, match.collection());
		if (tab != null && tab.getContentHost().getActiveContent() instanceof CollectionView) {
			CollectionView view = (CollectionView) tab.getContentHost().getActiveContent();
			view.setQuery(new Document("_id", match.id()).toJson(SHELL), "{}", "{}", 0, 0);
			view.runQuery();
		}
	}

	public Table getTable() {
		return table;
	}

	@Override
	public Control getControl() {
		return this;
	}
}
