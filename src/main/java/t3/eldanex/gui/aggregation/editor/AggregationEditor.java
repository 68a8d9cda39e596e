/*
 * Edits an aggregation pipeline as text above a paged documents panel. The target selector's
 * setTarget override keeps collection in step with the chosen target. runPipeline parses the text
 * through applyChanges into the pipeline field, then asks the panel for page 0. The panel's
 * fetchPage runs that pipeline twice, once ending in $count for the total and once in $skip and
 * $limit for the rows. The ViewContext query parts report empty or zero values, as the pipeline is
 * the whole query.
 */
package t3.eldanex.gui.aggregation.editor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.eclipse.jface.dialogs.MessageDialog;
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

import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.editors.QueryFileTab;
import t3.eldanex.gui.navigator.QueryTargetSelector;
import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import t3.utils.docsview.DocsPanel;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;
import t3.utils.view.ViewContext;

/**
 * The aggregation editor: the pipeline, a JSON array of stages, above the documents panel that shows
 * its result page by page.
 */
public class AggregationEditor extends Composite implements TabContent, QueryFileTab, ViewContext, QueryContext, t3.eldanex.gui.query.scope.WindowScope {
	/**
	 * A single $match with an empty filter, which passes every document through.
	 */
	static final String DEFAULT_PIPELINE = "[\n    { \"$match\": {} }\n]";

	private final TabContainer container;
	private MongoCollection<Document> collection;
	private final QueryTargetSelector targetSelector;
	private final StyledText pipelineText;
	private final DocsPanel docsPanel;
	private List<Document> pipeline = new ArrayList<>();
	private Path file;

	public AggregationEditor(TabDescriptor descriptor, TabContainer container) {
		super(container, SWT.NONE);
		this.container = container;
		setLayout(new GridLayout(1, false));
		targetSelector = new QueryTargetSelector(this, this) {
			@Override
			public void setTarget(CollectionInfo target) {
				super.setTarget(target);
				// Runs on each target change, including the first one set below, so collection
				// follows the selected target.
				collection = getTarget().getCollection();
			}
		};
		targetSelector.setTargetType(TargetType.AGGREGATION);
		targetSelector.setTarget(new CollectionInfo(container.getConnection().getId(), descriptor.get(TabDescriptor.DATABASE),
			descriptor.get(TabDescriptor.COLLECTION)));
		SashForm sash = new SashForm(this, SWT.VERTICAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite top = new Composite(sash, SWT.NONE);
		top.setLayout(new GridLayout(2, false));
		Label label = new Label(top, SWT.NONE);
		label.setText("Pipeline on the target (a JSON array of stages):");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button run = new Button(top, SWT.PUSH);
		run.setText("Run");
		run.addListener(SWT.Selection, e -> runPipeline());
		pipelineText = new StyledText(top, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		pipelineText.setFont(JFaceResources.getTextFont());
		pipelineText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		pipelineText.setText(DEFAULT_PIPELINE);

		docsPanel = new DocsPanel(sash, SWT.NONE, this) {
			/** The page [skip, skip + limit) of the pipeline's result, counted with a $count stage. */
			@Override
			protected int fetchPage(int skip, int limit) {
				// Copies the pipeline so that appending $count leaves the field untouched; a
				// pipeline matching 42 documents yields the one document {n: 42}.
				List<Document> count = new ArrayList<>(pipeline);
				count.add(new Document("$count", "n"));
				Document counted = collection.aggregate(count).first();
				// With no matching documents $count outputs nothing, first() gives null, and the
				// total is 0.
				totalCount = counted == null ? 0 : ((Number) counted.get("n")).intValue();
				// A negative skip is clamped to 0.
				pageStart = Math.max(0, skip);
				List<Document> page = new ArrayList<>(pipeline);
				page.add(new Document("$skip", pageStart));
				// A limit of 0 or less adds no $limit, so the page runs to the end; skip 40 with
				// limit 20 appends {$skip: 40} and {$limit: 20}.
				if (limit > 0)
					page.add(new Document("$limit", limit));
				documents = collection.aggregate(page).into(new ArrayList<>());
				return documents.size();
			}
		};
		sash.setWeights(1, 2);
		// The pipeline field is still the empty list here, not the default text, so the first page
		// lists the collection's documents unfiltered.
		docsPanel.loadPage(0, docsPanel.getPageSize());
	}

	/** Takes the pipeline typed, shows the first page of its result and adds it to the history. */
	public void runPipeline() {
		if (collection == null) {
			MessageDialog.openInformation(getShell(), "Aggregation", "Select a target collection on an open connection first.");
			return;
		}
		// On a parse error applyChanges has already shown the message, so nothing is loaded or
		// recorded.
		if (!applyChanges())
			return;
		docsPanel.loadPage(0, docsPanel.getPageSize());
		recordRun();
	}

	/** The stages of the text: a JSON array of documents; IllegalArgumentException otherwise. */
	static List<Document> parsePipeline(String text) {
		Object stages;
		try {
			// Wraps the text as a field's value because Document.parse reads a document, not an
			// array; blank text becomes [] and so an empty pipeline.
			stages = Document.parse("{\"pipeline\": " + (text.isBlank() ? "[]" : text) + "\n}").get("pipeline");
		} catch (RuntimeException e) {
			// Turns any parser failure into IllegalArgumentException, the type applyChanges
			// catches.
			throw new IllegalArgumentException("The pipeline is not valid JSON: " + e.getMessage());
		}
		if (!(stages instanceof List))
			throw new IllegalArgumentException("The pipeline must be a JSON array of stages.");
		List<Document> pipeline = new ArrayList<>();
		for (Object stage : (List<?>) stages) {
			// A stage must be a document with exactly one field: { "$match": {}, "$limit": 5 } has
			// two and is rejected, as is a bare number.
			if (!(stage instanceof Document) || ((Document) stage).size() != 1)
				throw new IllegalArgumentException("Each stage must be a document with one field, such as { \"$match\": {} }: " + stage);
			pipeline.add((Document) stage);
		}
		return pipeline;
	}

	public QueryTargetSelector getTargetSelector() {
		return targetSelector;
	}

	public DocsPanel getDocsPanel() {
		return docsPanel;
	}

	@Override
	public Control getControl() {
		return this;
	}

	// ---- QueryFileTab

	@Override
	public String getQueryKind() {
		return AGGREGATE;
	}

	@Override
	public String getQueryText() {
		return pipelineText.getText();
	}

	/** The pipeline as it is given, checked when it runs. */
	@Override
	public void setInitialInput(String input) {
		pipelineText.setText(input);
	}

	@Override
	public void setQueryText(String text) {
		// Parsing first means invalid text throws IllegalArgumentException and leaves the editor's
		// text unchanged, unlike setInitialInput.
		parsePipeline(text);
		pipelineText.setText(text);
	}

	@Override
	public Path getQueryFile() {
		return file;
	}

	@Override
	public void setQueryFile(Path file) {
		this.file = file;
	}

	// ---- ViewContext

	@Override
	public MongoCollection<Document> getCollection() {
		return collection;
	}

	@Override
	public boolean applyChanges() {
		try {
			// The field is replaced only when the whole text parses, so a failed attempt keeps the
			// earlier stages.
			pipeline = parsePipeline(pipelineText.getText());
			return true;
		} catch (IllegalArgumentException e) {
			MessageDialog.openError(getShell(), "Invalid Pipeline", e.getMessage());
			return false;
		}
	}

	/**
	 * The pipeline carries the whole query, so the find-style parts stay empty, null or 0.
	 */
	@Override public Bson getFilter() { return new Document(); }
	@Override public Bson getProjection() { return new Document(); }
	@Override public Bson getSort() { return new Document(); }
	@Override public Bson getHint() { return null; }
	@Override public int getSkip() { return 0; }
	@Override public int getLimit() { return 0; }
	@Override public app.utils.connman.ConnectionConfig getConnection() { return container.getConnection().getConfig(); }
	/**
	 * Before any collection is set this falls back to the container's connection, while
	 * getConnection always reports the container's configuration.
	 */
	@Override public ConnectionManager getConnectionManager() { return collection == null ? container.getConnection() : targetSelector.getTarget().getConnection(); }
}
