/*
 * Reads a collection's current validation options from listCollections and fills the form with
 * them, then on apply sends one collMod with the edited validator, level and action. Unset options
 * fall back to an empty validator and the first choice of each combo.
 */
package app.eldanex.gui;

import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

/**
 * Collection > Add / Edit Validator: the collection's validator with its level and action, shown as
 * the server holds them and changed with collMod.
 */
class ValidatorDialog extends CommandFormDialog {

	private final MongoDatabase database;
	private final String collection;
	private Text validator;
	private Combo level;
	private Combo action;

	ValidatorDialog(Shell parent, MongoDatabase database, String collection) {
		super(parent, "Add / Edit Validator", "The validation rules of " + database.getName() + "." + collection + ", as a query document.");
		this.database = database;
		this.collection = collection;
	}

	@Override
	protected void createFields(Composite form) {
		// Filtering listCollections by name gives the collection's info document, or null when
		// there is no such collection, in which case every option counts as unset.
		Document info = database.listCollections().filter(new Document("name", collection)).first();
		Document options = info == null ? new Document() : info.get("options", new Document());
		Document current = options.get("validator", Document.class);
		validator = field(form, "Validator (JSON):", current == null ? "{}" : current.toJson(JSON), SWT.MULTI | SWT.V_SCROLL);
		level = combo(form, "Validation level:", List.of("strict", "moderate", "off"), options.getString("validationLevel"), SWT.READ_ONLY);
		// With no entry selected, as when the server holds no level, the first choice, strict, is
		// selected; the action below falls back to error the same way.
		if (level.getSelectionIndex() < 0)
			level.select(0);
		action = combo(form, "Validation action:", List.of("error", "warn"), options.getString("validationAction"), SWT.READ_ONLY);
		if (action.getSelectionIndex() < 0)
			action.select(0);
	}

	@Override
	protected void apply() {
		database.runCommand(collModCommand(collection, validator.getText(), level.getText(), action.getText()));
	}

	/** The collMod command that sets a collection's validator, level and action. */
	static Document collModCommand(String collection, String validatorJson, String level, String action) {
		// All three settings are always sent together, so applying also rewrites the level and
		// action even when only the validator was edited.
		return new Document("collMod", collection).append("validator", parseDocument(validatorJson)).append("validationLevel", level)
				.append("validationAction", action);
	}
}
