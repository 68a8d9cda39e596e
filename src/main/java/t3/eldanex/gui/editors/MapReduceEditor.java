/*
 * Builds a tab that edits map, reduce and optional finalize functions plus a JSON query, sends
 * them as one mapReduce command with inline output to the selected collection, and shows the
 * server's answer as indented JSON. The target selector owns the collection: each setTarget
 * refreshes the collection field that run, saving and history all read. getQueryText folds the
 * four inputs into one JSON document, which is the saved file format and also what run parses back
 * into the command; setQueryText does the reverse. Runs that reach the server are added to the
 * query history, error answers included.
 */
package t3.eldanex.gui.editors;

import java.nio.file.Path;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.bson.types.Code;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.mongodb.MongoCommandException;
import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.navigator.QueryTargetSelector;
import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.target.CollectionInfo;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/**
 * The map-reduce editor: map, reduce and finalize functions and a query, sent as the mapReduce
 * command with inline output; the server's answer is shown below them.
 */
public class MapReduceEditor extends Composite implements TabContent, QueryFileTab, QueryContext {
	/**
	 * Indented output, used both for the result pane and for the saved query text.
	 */
	private static final JsonWriterSettings JSON = JsonWriterSettings.builder().indent(true).build();

	private final TabContainer container;
	/**
	 * Written only by the selector's setTarget override below; run refuses to start while it is
	 * null.
	 */
	private MongoCollection<Document> collection;
	private final QueryTargetSelector targetSelector;
	private final StyledText mapText, reduceText, finalizeText, resultText;
	private final Text queryText;
	/**
	 * Null until a load or save, which makes saveQuery ask for a name.
	 */
	private Path file;

	public MapReduceEditor(TabDescriptor descriptor, TabContainer container) {
		super(container, SWT.NONE);
		this.container = container;
		setLayout(new GridLayout(1, false));
		// The override keeps collection in step with every target set, including the first one set
		// just below.
		targetSelector = new QueryTargetSelector(this, this) {
			@Override
			public void setTarget(CollectionInfo target) {
				super.setTarget(target);
				collection = getTarget().getCollection();
			}
		};
		// Starts on the database and collection that the descriptor names, on the container's
		// connection.
		targetSelector.setTarget(new CollectionInfo(container.getConnection().getId(), descriptor.get(TabDescriptor.DATABASE),
			descriptor.get(TabDescriptor.COLLECTION)));
		SashForm sash = new SashForm(this, SWT.VERTICAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite top = new Composite(sash, SWT.NONE);
		top.setLayout(new GridLayout(3, false));
		Label query = new Label(top, SWT.NONE);
		query.setText("Query:");
		queryText = new Text(top, SWT.BORDER | SWT.SINGLE);
		queryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		queryText.setText("{}");
		Button run = new Button(top, SWT.PUSH);
		run.setText("Run");
		run.addListener(SWT.Selection, e -> run());
		SashForm functions = new SashForm(top, SWT.HORIZONTAL);
		// Spans all three columns of the top grid, so the function editors sit below the query
		// row.
		functions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		// With the default reduce summing the values, each _id key ends up with the count of its
		// documents.
		mapText = function(functions, "Map", "function () {\n    emit(this._id, 1);\n}");
		reduceText = function(functions, "Reduce", "function (key, values) {\n    return Array.sum(values);\n}");
		// Empty by default; command leaves finalize out when it is blank.
		finalizeText = function(functions, "Finalize (optional)", "");
		resultText = new StyledText(sash, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		resultText.setFont(JFaceResources.getTextFont());
		sash.setWeights(1, 1);
	}

	/**
	 * Builds a titled, monospaced, multi-line editor in its own box; the box becomes one pane of
	 * the horizontal sash, and only the editor is returned.
	 */
	private static StyledText function(Composite parent, String title, String text) {
		Composite box = new Composite(parent, SWT.NONE);
		box.setLayout(new GridLayout(1, false));
		new Label(box, SWT.NONE).setText(title + ":");
		StyledText editor = new StyledText(box, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		editor.setFont(JFaceResources.getTextFont());
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		editor.setText(text);
		return editor;
	}

	/** The mapReduce command of the functions and query, with the result inline. */
	static Document command(String collection, Document spec) {
		// Wrapping the texts as BSON Code sends them to the server as JavaScript, not as strings.
		// For example, {map:"…", reduce:"…", finalize:"", query:{}} becomes {mapReduce: coll, map:
		// Code, reduce: Code, query: {}, out: {inline: 1}}.
		Document command = new Document("mapReduce", collection).append("map", new Code(spec.getString("map")))
			.append("reduce", new Code(spec.getString("reduce")));
		String finalize = spec.getString("finalize");
		// A null or whitespace-only finalize is omitted.
		if (finalize != null && !finalize.isBlank())
			command.append("finalize", new Code(finalize));
		// A missing query becomes an empty document, which matches every document; inline output
		// returns the results in the reply instead of writing a collection.
		return command.append("query", spec.get("query", new Document())).append("out", new Document("inline", 1));
	}

	/** Sends the command and shows the server's answer, an error answer too. */
	public void run() {
		String answer;
		if (collection == null) {
			resultText.setText("Select a target collection on an open connection first.");
			return;
		}
		try {
			// getQueryText throws IllegalArgumentException on a bad query; the RuntimeException
			// branch below shows its message and records nothing.
			Document command = command(collection.getNamespace().getCollectionName(), Document.parse(getQueryText()));
			answer = getConnectionManager().getDatabase(collection.getNamespace().getDatabaseName()).runCommand(command).toJson(JSON);
			recordRun();
		} catch (MongoCommandException e) {
			// The server rejected the command: its error reply is shown, and the run is still
			// recorded because it reached the server.
			answer = e.getResponse().toJson(JSON);
			recordRun();
		} catch (RuntimeException e) {
			// Any other failure shows only its message and adds no history entry.
			answer = e.getMessage();
		}
		resultText.setText(answer);
	}

	public String getResultText() {
		return resultText.getText();
	}

	@Override
	public Control getControl() {
		return this;
	}

	@Override
	public String getQueryKind() {
		return MAP_REDUCE;
	}

	/** The functions and the query as one JSON document. */
	@Override
	public String getQueryText() {
		Document query;
		try {
			// A blank query field counts as {}; parse errors are rethrown with a message for the
			// load and save dialogs.
			query = Document.parse(queryText.getText().isBlank() ? "{}" : queryText.getText());
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("The query is not a valid JSON document: " + e.getMessage());
		}
		// Finalize is written even when empty, so a saved file reads back through setQueryText
		// unchanged.
		return new Document("map", mapText.getText()).append("reduce", reduceText.getText()).append("finalize", finalizeText.getText())
			.append("query", query).toJson(JSON);
	}

	@Override
	public void setQueryText(String text) {
		Document spec;
		try {
			spec = Document.parse(text);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Not a map-reduce query: " + e.getMessage());
		}
		// Only map and reduce are required; finalize and query may be missing.
		if (spec.getString("map") == null || spec.getString("reduce") == null)
			throw new IllegalArgumentException("Not a map-reduce query: \"map\" and \"reduce\" functions are needed.");
		mapText.setText(spec.getString("map"));
		reduceText.setText(spec.getString("reduce"));
		finalizeText.setText(spec.get("finalize", ""));
		// A missing query shows as {}; the query is shown as compact JSON, not indented.
		queryText.setText(spec.get("query", new Document()).toJson());
	}

	@Override
	public Path getQueryFile() {
		return file;
	}

	@Override
	public void setQueryFile(Path file) {
		this.file = file;
	}

	@Override
	public MongoCollection<Document> getCollection() {
		return collection;
	}

	@Override
	public ConnectionManager getConnectionManager() {
		// Before a collection is known, the container's connection is used; afterwards, the
		// selected target's connection, which may be a different one.
		return collection == null ? container.getConnection() : targetSelector.getTarget().getConnection();
	}
}
