/*
 * Lets an export take either a whole collection or the documents a JSON query finds, writing the
 * query into the export info and calling back after each change. Typing into the query selects the
 * query radio. Loading and pasting both end in loadQueryText, which parses the text before showing
 * it. A paste in shell form is matched by SHELL_QUERY, resolvePasteConflict decides about the
 * named collection, and the info's source may switch to that collection of the same database.
 */
package t3.utils.export.ui;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.SourceType;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.gui.dialogs.Dialogs;
import t3.utils.swt.GridLayoutBuilder;

/**
 * The source of a collection's export: all its documents, or those a query finds. The query is
 * typed, loaded from a file, or pasted as shell code ({@code db.getCollection("name").find({...})}
 * or {@code db.name.find({...})}); a pasted query of another collection asks whether to switch to it.
 */
class QuerySourceComposite extends AbstractExportComposite {
	/**
	 * Group 1 is a quoted getCollection name, group 2 a bare name of word characters or $, group 3
	 * everything up to the last ")"; DOTALL lets the filter span lines. db.users.find({"a": 1});
	 * gives name users and filter {"a": 1}.
	 */
	private static final Pattern SHELL_QUERY = Pattern.compile("db\\.(?:getCollection\\(\\s*[\"']([^\"']+)[\"']\\s*\\)|([\\w$]+))\\.find\\((.*)\\)\\s*;?\\s*",
			Pattern.DOTALL);
	private Button collectionButton;
	private Button queryButton;
	private Text queryText;

	QuerySourceComposite(Composite parent, ExportInfo ei, Runnable cb) {
		super(parent, SWT.NONE, ei, cb);
	}

	@Override
	protected void buildContents() {
		Composite row = new Composite(this, SWT.NONE);
		row.setLayout(GridLayoutBuilder.create().numColumns(5).margins(0, 0).build());
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		collectionButton = new Button(row, SWT.RADIO);
		collectionButton.setText("All documents");
		collectionButton.setSelection(true);
		queryButton = new Button(row, SWT.RADIO);
		queryButton.setText("Query:");
		queryText = new Text(row, SWT.BORDER);
		queryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		queryText.setMessage("{ \"field\": \"value\" }");
		Button load = new Button(row, SWT.PUSH);
		load.setText("Load...");
		load.addListener(SWT.Selection, e -> importFromFile(exportItem.getSourceCollection()));
		Button paste = new Button(row, SWT.PUSH);
		paste.setText("Paste Query");
		paste.addListener(SWT.Selection, e -> pasteQuery());
		queryButton.addListener(SWT.Selection, e -> update());
		queryText.addModifyListener(e -> {
			// Non-blank typing flips the radios to the query before update reads them.
			if (!queryText.getText().isBlank() && !queryButton.getSelection()) {
				queryButton.setSelection(true);
				collectionButton.setSelection(false);
			}
			update();
		});
	}

	private void pasteQuery() {
		// The clipboard is disposed as soon as its text is read.
		Clipboard clipboard = new Clipboard(getDisplay());
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		if (text == null)
			return;
		String filter = text.strip();
		Matcher shell = SHELL_QUERY.matcher(filter);
		if (shell.matches()) {
			String name = shell.group(1) != null ? shell.group(1) : shell.group(2);
			// An empty find() leaves an empty filter, which becomes "{}" below.
			filter = shell.group(3).strip();
			PasteChoice choice = resolvePasteConflict(exportItem.getSourceCollection().getId(), name);
			if (choice == PasteChoice.CANCEL)
				return;
			if (choice == PasteChoice.SWITCH) {
				CollectionSource current = exportItem.getSourceCollection();
				// Switching keeps the connection and database and changes only the collection
				// name.
				exportItem.setSourceCollection(new CollectionSource(current.getConnection(), current.getDatabaseName(), name));
			}
		}
		try {
			// A parse failure is shown as an error and leaves the query text as it was.
			loadQueryText(exportItem.getSourceCollection().getId(), filter.isEmpty() ? "{}" : filter);
		} catch (RuntimeException e) {
			Dialogs.showError(getShell(), "Paste Query", "The pasted query is not JSON", e);
		}
	}

	@Override
	public int getSourceIndex() {
		// Index 1 is the query radio, 0 all documents.
		return queryButton.getSelection() ? 1 : 0;
	}

	@Override
	public void reset() {
		queryText.setText("");
		collectionButton.setSelection(true);
		queryButton.setSelection(false);
		update();
	}

	@Override
	public void loadQueryText(UUID collectionID, String text) {
		// The parsed document is discarded; parsing only has to succeed before the text is shown.
		Document.parse(text);
		queryText.setText(text);
	}

	/** Gives the query to the export and tells the owner. */
	@Override
	public void update() {
		// An empty query makes the export take all documents.
		exportItem.setQuery(getSource() == SourceType.QUERY ? queryText.getText() : "");
		callback.run();
	}

	@Override
	public SourceType getSource() {
		// A selected query radio with blank text still counts as the whole collection.
		return getSourceIndex() == 1 && !queryText.getText().isBlank() ? SourceType.QUERY : SourceType.COLLECTION;
	}
}
