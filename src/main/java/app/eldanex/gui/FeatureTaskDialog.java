/*
 * Builds the form for the masking and reschema feature tasks and turns the user's choices into a
 * settings map. createFields fills a table from the sample's field counts, with one row per field
 * path and its types. For reschema it adds an in-place editor for the new path. It also proposes a
 * target name not yet taken in the database. apply checks the target, then stores the connection,
 * source, target and chosen fields under fixed keys.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import t3.tasks.model.TaskType;

/**
 * Mask Collection/View and Reschema...: the fields of a sample of the collection's documents (as
 * Analyze Schema finds them; for Reschema those outside arrays, which it moves whole), each checked to be masked ({@link TaskType#DATA_MASKING}) or given its
 * path in the new documents ({@link TaskType#RESCHEMA}, click the cell to edit it), and the target
 * collection. {@link #settings} holds the task's settings ({@link FeatureTasks}) once OK is pressed.
 */
class FeatureTaskDialog extends CommandFormDialog {
	private final TaskType type;
	private final ConnectionManager connection;
	private final String database, collection;
	private final SchemaAnalysis schema;
	private Table fields;
	private Text target;
	Map<String, Object> settings;

	FeatureTaskDialog(Shell parent, TaskType type, ConnectionManager connection, String database, String collection, SchemaAnalysis schema) {
		super(parent, type == TaskType.DATA_MASKING ? "Mask Collection/View" : "Reschema",
				(type == TaskType.DATA_MASKING ? "Check the fields whose values are masked in the copy of " : "Give each field its path (empty: left out) in the documents of ")
						+ database + "." + collection + "; each run replaces the target collection.");
		this.type = type;
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.schema = schema;
	}

	@Override
	protected void createFields(Composite form) {
		// Masking uses check boxes and two columns; reschema has no check boxes and a third,
		// editable column.
		boolean masking = type == TaskType.DATA_MASKING;
		fields = new Table(form, SWT.BORDER | SWT.FULL_SELECTION | (masking ? SWT.CHECK : SWT.NONE));
		fields.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 300;
		fields.setLayoutData(data);
		for (String title : masking ? List.of("Field (checked: masked)", "Types") : List.of("Field", "Types", "New path"))
			new TableColumn(fields, SWT.NONE).setText(title);
		// Reschema leaves out paths inside arrays. Each row's types are the keys of that path's
		// type map, joined with commas. The third text starts as the field's own path, so an
		// untouched row maps the field to its current path.
		schema.counts.keySet().stream().filter(path -> masking || !schema.insideArray(path)).forEach(path -> new TableItem(fields, SWT.NONE)
				.setText(new String[] { path, String.join(", ", schema.types.get(path).keySet()), path }));
		for (TableColumn column : fields.getColumns())
			column.setWidth(200);
		if (!masking) {
			TableEditor editor = new TableEditor(fields);
			editor.grabHorizontal = true;
			// Only a press inside the New path cell of a row opens an editor; presses elsewhere,
			// or below the last row, are ignored.
			fields.addListener(SWT.MouseDown, e -> {
				TableItem item = fields.getItem(new Point(e.x, e.y));
				if (item == null || !item.getBounds(2).contains(e.x, e.y))
					return;
				Text text = new Text(fields, SWT.NONE);
				text.setText(item.getText(2));
				// Each change is written straight to the row, so the value survives when the
				// editor is disposed on focus loss.
				text.addListener(SWT.Modify, m -> item.setText(2, text.getText()));
				text.addListener(SWT.FocusOut, f -> text.dispose());
				editor.setEditor(text, item, 2);
				text.selectAll();
				text.setFocus();
			});
		}
		MongoDatabase db = connection.getDatabase(database);
		List<String> names = db.listCollectionNames().into(new ArrayList<>());
		// Appends a number from 2 up until the name is free: with orders_masked and orders_masked2
		// taken, a collection named orders gets orders_masked3.
		String base = collection + (masking ? "_masked" : "_reschema"), name = base;
		for (int n = 2; names.contains(name); n++)
			name = base + n;
		target = field(form, "Target collection:", name, SWT.NONE);
	}

	@Override
	protected void apply() {
		// The target is checked before any setting is stored; the check sees the untrimmed text,
		// while the stored target is trimmed.
		FeatureTasks.checkTarget(collection, target.getText());
		settings = new HashMap<>();
		settings.put("connection", connection.getId());
		settings.put("database", database);
		settings.put("collection", collection);
		settings.put("target", target.getText().trim());
		List<Object> chosen = new ArrayList<>();
		// Reschema sends every row as a field and path document, empty paths included; masking
		// sends only the names of checked rows.
		for (TableItem item : fields.getItems())
			if (type == TaskType.RESCHEMA)
				chosen.add(new Document("field", item.getText(0)).append("path", item.getText(2)));
			else if (item.getChecked())
				chosen.add(item.getText(0));
		settings.put(type == TaskType.DATA_MASKING ? "masked" : "fields", chosen);
	}
}
