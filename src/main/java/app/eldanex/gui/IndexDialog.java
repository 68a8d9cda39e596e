/*
 * Fills a form from the edited index, or from an empty key document when adding, and on apply
 * turns the form into one createIndexes definition. When editing, the old index is dropped first.
 * If creating the new one then throws, the old one is recreated from its listed definition before
 * the error is passed on.
 */
package app.eldanex.gui;

import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

/**
 * Index > Add Index and Edit Index: an index's keys, name and options. Editing drops the index
 * and creates it as the form now defines it.
 */
class IndexDialog extends CommandFormDialog {

	private final MongoDatabase database;
	private final String collection;
	/** The index edited, as listIndexes gives it; null when adding. */
	private final Document current;
	private Text keys;
	private Text name;
	private Button unique;
	private Button sparse;
	private Button hidden;
	private Text ttl;
	private Text partialFilter;

	IndexDialog(Shell parent, MongoDatabase database, String collection, Document current) {
		super(parent, current == null ? "Add Index" : "Edit Index", "An index of " + database.getName() + "." + collection
				+ ": its keys (1, -1, \"text\", \"2dsphere\", \"hashed\"); an empty name is made from the keys.");
		this.database = database;
		this.collection = collection;
		this.current = current;
	}

	@Override
	protected void createFields(Composite form) {
		// When adding, a document holding only an empty key lets each field below read its
		// default.
		Document shown = current == null ? new Document("key", new Document()) : current;
		keys = field(form, "Keys (JSON):", shown.get("key", new Document()).toJson(JSON), SWT.MULTI | SWT.V_SCROLL);
		name = field(form, "Name:", shown.getString("name"), SWT.NONE);
		unique = check(form, "Unique", shown.getBoolean("unique", false));
		sparse = check(form, "Sparse", shown.getBoolean("sparse", false));
		hidden = check(form, "Hidden", shown.getBoolean("hidden", false));
		// Read untyped, so whatever numeric type the stored value has shows through toString.
		Object seconds = shown.get("expireAfterSeconds");
		ttl = field(form, "Expire after seconds (TTL):", seconds == null ? "" : seconds.toString(), SWT.NONE);
		Document filter = shown.get("partialFilterExpression", Document.class);
		partialFilter = field(form, "Partial filter (JSON):", filter == null ? "" : filter.toJson(JSON), SWT.MULTI | SWT.V_SCROLL);
	}

	@Override
	protected void apply() {
		Document definition = indexDefinition(keys.getText(), name.getText(), unique.getSelection(), sparse.getSelection(), hidden.getSelection(),
				ttl.getText(), partialFilter.getText());
		if (current == null) {
			createIndex(database, collection, definition);
			return;
		}
		database.getCollection(collection).dropIndex(current.getString("name"));
		try {
			createIndex(database, collection, definition);
		} catch (RuntimeException e) {
			// A copy is made so that current is left unchanged, and its ns entry is removed before
			// the copy is sent back as a definition.
			Document previous = new Document(current);
			previous.remove("ns");
			createIndex(database, collection, previous);
			// Rethrowing after the restore lets the caller report the original failure; if the
			// restore itself throws, that exception replaces it.
			throw e;
		}
	}

	static void createIndex(MongoDatabase database, String collection, Document definition) {
		// The index is sent as a one-element list to createIndexes, which runs as a database
		// command.
		database.runCommand(new Document("createIndexes", collection).append("indexes", List.of(definition)));
	}

	/** The definition createIndexes takes, from the form's input; blank options are left out. */
	static Document indexDefinition(String keysJson, String name, boolean unique, boolean sparse, boolean hidden, String ttl, String partialJson) {
		Document keys = parseDocument(keysJson);
		if (keys.isEmpty())
			throw new IllegalArgumentException("Enter at least one key, such as { \"field\": 1 }.");
		// Joins each key with its value. For example, keys {"a": 1, "b": -1} with a blank name
		// give "a_1_b_-1".
		String indexName = name == null || name.isBlank()
				? keys.entrySet().stream().map(e -> e.getKey() + "_" + e.getValue()).collect(Collectors.joining("_"))
				: name.trim();
		Document definition = new Document("key", keys).append("name", indexName);
		if (unique)
			definition.append("unique", true);
		if (sparse)
			definition.append("sparse", true);
		if (hidden)
			definition.append("hidden", true);
		if (ttl != null && !ttl.isBlank())
			definition.append("expireAfterSeconds", Long.parseLong(ttl.trim()));
		if (partialJson != null && !partialJson.isBlank())
			definition.append("partialFilterExpression", parseDocument(partialJson));
		return definition;
	}
}
