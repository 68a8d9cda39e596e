/*
 * Gives an SQL tab its controls in a vertical sash: a target selector and editor at the top, the
 * translated MongoDB query in the middle and the returned documents at the bottom. Run, or
 * Ctrl/Command+Enter in the editor, reads the current target and translates the SQL with
 * StatementTranslator. The result then runs either as an aggregation or as a find with skip and
 * limit. Errors from translating or running are shown as text in the panes instead of being
 * thrown.
 */
package app.eldanex.gui;

import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.navigator.QueryTargetSelector;
import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import t3.utils.sql.translate.Query;
import t3.utils.sql.translate.StatementTranslator;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;

/**
 * The SQL tab's content: the SQL editor with Run, the MongoDB query it translates to, and the
 * documents the query returns.
 */
public class SqlView implements TabContent, QueryContext {
	/** At most this many documents are shown. */
	static final int MAX_SHOWN = 1000;

	private final SqlTab descriptor;
	private final TabContainer container;
	private final SashForm sash;
	private final Text editor;
	private final Text translated;
	private final Text results;
	private final QueryTargetSelector targetSelector;

	public SqlView(SqlTab descriptor, TabContainer container) {
		this.descriptor = descriptor;
		this.container = container;
		sash = new SashForm(container, SWT.VERTICAL);

		Composite top = new Composite(sash, SWT.NONE);
		top.setLayout(new GridLayout(3, false));
		new Label(top, SWT.NONE).setText("SQL on:");
		// The selector starts on the tab's stored database on the container's connection, with no
		// collection.
		targetSelector = new QueryTargetSelector(top, this);
		targetSelector.setTargetType(TargetType.SQL_QUERY);
		targetSelector.setTarget(new CollectionInfo(container.getConnection().getId(), descriptor.get(SqlTab.DATABASE), null));
		Button run = new Button(top, SWT.PUSH);
		run.setText("Run");
		run.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		run.addListener(SWT.Selection, e -> run());
		editor = new Text(top, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		editor.setFont(JFaceResources.getTextFont());
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		editor.setText("SELECT * FROM ");
		editor.addListener(SWT.KeyDown, e -> {
			// MOD1 is Ctrl, or Command on macOS; clearing doit keeps the Enter key from inserting
			// a newline.
			if (e.keyCode == SWT.CR && (e.stateMask & SWT.MOD1) != 0) {
				e.doit = false;
				run();
			}
		});

		translated = new Text(sash, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		translated.setFont(JFaceResources.getTextFont());
		results = new Text(sash, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		results.setFont(JFaceResources.getTextFont());
		// The top, query and result panes get 30%, 20% and 50% of the height.
		sash.setWeights(30, 20, 50);
	}

	public Text getEditor() {
		return editor;
	}

	/** Translates the SQL and runs the query, showing it and its documents, or why it failed. */
	public void run() {
		// The target is read on every run, so a database chosen in the selector after opening is
		// used.
		String database = targetSelector.getTarget().getDatabaseName();
		ConnectionManager connection = targetSelector.getTarget().getConnection();
		if (database == null || connection == null) {
			translated.setText("Select a target database on an open connection first.");
			results.setText("");
			return;
		}
		Query query;
		try {
			query = StatementTranslator.translate(editor.getText(), database);
		} catch (RuntimeException e) {
			// String.valueOf turns a null exception message into "null" instead of failing; old
			// results are cleared so they are not taken for this query's.
			translated.setText(String.valueOf(e.getMessage()));
			results.setText("");
			return;
		}
		translated.setText(query.toString());
		// The query runs synchronously on the display thread, with a busy cursor meanwhile.
		BusyIndicator.showWhile(container.getDisplay(), () -> {
			try {
				List<Document> docs = new ArrayList<>();
				MongoCollection<Document> collection = connection.getDatabase(database).getCollection(query.getCollectionName());
				if (query.isAggregation()) {
					collection.aggregate(query.getPipeline()).into(docs);
				} else {
					FindIterable<Document> find = collection.find(query.getFilterDocument()).projection(query.getProjection()).sort(query.getSort());
					if (query.getOffset() != null)
						find.skip(query.getOffset().intValue());
					// One document more than is shown is fetched, so an overflow can be seen. A
					// smaller SQL limit is kept: LIMIT 5 fetches 5, while LIMIT 5000 fetches 1001.
					find.limit(query.getLimit() != null ? (int) Math.min(query.getLimit(), MAX_SHOWN + 1) : MAX_SHOWN + 1).into(docs);
				}
				StringBuilder text = new StringBuilder();
				JsonWriterSettings settings = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();
				// Aggregations have no such cap, so all their documents are read, but only the
				// first 1000 are printed.
				docs.stream().limit(MAX_SHOWN).forEach(d -> text.append(d.toJson(settings)).append('\n'));
				// The count line goes in front once the body is built: 1001 fetched documents read
				// "First 1000 document(s)", and 12 read "12 document(s)".
				text.insert(0, (docs.size() > MAX_SHOWN ? "First " + MAX_SHOWN : String.valueOf(docs.size())) + " document(s)\n");
				results.setText(text.toString());
			} catch (RuntimeException e) {
				// A failed query is logged and its message replaces the results pane, while the
				// translated query stays visible.
				Logger.warn(e, "SQL query failed");
				results.setText(String.valueOf(e.getMessage()));
			}
		});
	}

	@Override
	public Control getControl() {
		return sash;
	}
}
