/*
 * Builds a form for a view's name, source collection and JSON pipeline, then creates the view in
 * the given database when applied.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

/** Database > Add View and Collection > Add View Here: a view on a collection through a pipeline. */
class AddViewDialog extends CommandFormDialog {

	private final MongoDatabase database;
	private final String source;
	private Text name;
	private Combo sourceCombo;
	private Text pipeline;

	/** source: the collection the view reads from at first, or null. */
	AddViewDialog(Shell parent, MongoDatabase database, String source) {
		super(parent, "Add View", "A view in " + database.getName() + ": its name, the collection it reads and the pipeline applied.");
		this.database = database;
		this.source = source;
	}

	@Override
	protected void createFields(Composite form) {
		name = field(form, "View name:", "", SWT.NONE);
		// The list holds the database's collection names, read from the server each time the form
		// is built; since the combo is not read-only, a typed name is accepted too.
		sourceCombo = combo(form, "Source collection:", database.listCollectionNames().into(new ArrayList<>()), source, SWT.DROP_DOWN);
		pipeline = field(form, "Pipeline (JSON array):", "[\n  { \"$match\": {} }\n]", SWT.MULTI | SWT.V_SCROLL);
	}

	@Override
	protected void apply() {
		if (name.getText().isBlank() || sourceCombo.getText().isBlank())
			throw new IllegalArgumentException("Enter the view's name and its source collection.");
		// The default text yields one $match stage with an empty filter, which passes every
		// document through.
		List<org.bson.Document> stages = parseDocuments(pipeline.getText());
		// The blank check above rejects whitespace-only names, so trimming here never leaves an
		// empty name.
		database.createView(name.getText().trim(), sourceCombo.getText().trim(), stages);
	}
}
