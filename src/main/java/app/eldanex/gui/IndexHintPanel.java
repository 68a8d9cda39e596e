package app.eldanex.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;

import com.mongodb.client.MongoCollection;

import t3.utils.composite.CompositeContainer;
import t3.utils.composite.CompositeWidget;

/**
 * The index hint of a collection tab's query: off, a collection scan, an index chosen by name, or
 * an index's key document.
 */
public class IndexHintPanel extends CompositeWidget {
	final Map<String, Object> filters = new HashMap<>();
	final SelectionHandler useHint;
	final IndexHintModeCombo modeEntry;
	final Combo indexCombo;
	private IndexScanMode mode = IndexScanMode.INDEX_NAME;
	private MongoCollection<Document> collection;
	private final List<Document> indexes = new ArrayList<>();

	public IndexHintPanel(IndexHintComposite definition, CompositeContainer parent) {
		super(definition, parent, SWT.NONE);
		setLayout(new GridLayout(4, false));
		useHint = new SelectionHandler(this);
		modeEntry = new IndexHintModeCombo(this, useHint);
		indexCombo = new Combo(this, SWT.DROP_DOWN);
		indexCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button reset = new Button(this, SWT.PUSH);
		reset.setText("Reset");
		reset.addSelectionListener(new IndexHintResetListener(this));
		reset();
		updateControls();
	}

	/** The collection whose indexes are offered. */
	void setCollection(MongoCollection<Document> collection) {
		this.collection = collection;
		indexes.clear();
		try {
			collection.listIndexes().into(indexes);
		} catch (RuntimeException e) {
			// the server lists no indexes: a name or key document can still be typed
		}
		updateControls();
	}

	/** Hint off, by index name. */
	void reset() {
		useHint.selected = false;
		useHint.applySelection();
		filters.clear();
		filters.put(IndexHintModeCombo.MODE, IndexScanMode.INDEX_NAME);
		applyFilters();
		indexCombo.setText("");
	}

	void applyFilters() {
		Object m = filters.get(IndexHintModeCombo.MODE);
		mode = m instanceof IndexScanMode ? (IndexScanMode) m : IndexScanMode.INDEX_NAME;
	}

	void updateControls() {
		modeEntry.filterCombo.select(mode.ordinal());
		modeEntry.filterCombo.setEnabled(useHint.selected);
		indexCombo.setEnabled(useHint.selected && mode != IndexScanMode.COLLECTION_SCAN);
		String text = indexCombo.getText();
		indexCombo.removeAll();
		for (Document index : indexes)
			indexCombo.add(mode == IndexScanMode.INDEX_SPEC_DOC ? ((Document) index.get("key")).toJson() : index.getString("name"));
		indexCombo.setText(text);
	}

	public boolean isHintUsed() {
		return useHint.selected;
	}

	IndexScanMode getMode() {
		return mode;
	}

	/** The hint to send: null when off; an index name is sent as that index's key document. */
	public Bson getHint() {
		if (!useHint.selected)
			return null;
		String text = indexCombo.getText().trim();
		switch (mode) {
		case COLLECTION_SCAN:
			return new Document("$natural", 1);
		case INDEX_SPEC_DOC:
			return text.isEmpty() ? null : Document.parse(text);
		default:
			for (Document index : indexes)
				if (text.equals(index.getString("name")))
					return (Document) index.get("key");
			if (text.isEmpty())
				return null;
			throw new IllegalArgumentException("No index named " + text);
		}
	}
}
