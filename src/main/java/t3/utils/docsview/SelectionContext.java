/*
 * Splits the rows selected in a documents view into documents and fields, then answers the menus'
 * enable rules from their counts, the editable flag and the kind of the one selected field. A
 * selected field also puts its root document in the document list. So rules that count documents,
 * such as deleting, copying or viewing one document, also hold when one field, or several fields
 * of the same document, are selected.
 */
package t3.utils.docsview;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bson.types.ObjectId;

import com.mongodb.DBRef;

import app.utils.connman.ConnectionConfig;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;

/**
 * What is selected in a documents view when the menus are shown, and what may be done with it: the
 * documents (tree roots or table rows) and the fields inside them.
 */
public class SelectionContext implements MenuState, SelectionInfo {
	private final ConnectionConfig connection;
	private final List<CompletionResult> documents = new ArrayList<>();
	private final List<DocumentField> fields = new ArrayList<>();
	private final boolean tableView;
	private final boolean editable;

	/** From the selected tree rows or table rows; a row below a document counts as a field. */
	SelectionContext(ConnectionConfig connection, List<DocumentField> selection, boolean tableView, boolean editable) {
		this.connection = connection;
		this.tableView = tableView;
		this.editable = editable;
		// The set drops repeats and keeps first-seen order: fields a and b of document X, then
		// document Y, give the documents [X, Y].
		Set<CompletionResult> docs = new LinkedHashSet<>();
		for (DocumentField f : selection) {
			if (f instanceof CompletionResult)
				docs.add((CompletionResult) f);
			else {
				fields.add(f);
				// A field without a root adds no document, so when only such fields are selected,
				// canRefreshDocument is false.
				if (f.getRoot() != null)
					docs.add(f.getRoot());
			}
		}
		documents.addAll(docs);
	}

	public ConnectionConfig getConnection() {
		return connection;
	}

	public List<CompletionResult> getDocuments() {
		return documents;
	}

	/** The one field selected, or null. */
	public DocumentField getField() {
		return fields.size() == 1 ? fields.get(0) : null;
	}

	/** The fields selected, in the order selected. */
	public List<DocumentField> getFields() {
		return fields;
	}

	/** The one document selected as a whole (no field of it), or null. */
	CompletionResult getDocument() {
		return documents.size() == 1 ? documents.get(0) : null;
	}

	private boolean isId(DocumentField f) {
		// Only the top-level _id counts, since its parent is the document itself; an _id nested in
		// a subdocument does not.
		return f.getParent() instanceof CompletionResult && "_id".equals(f.getName());
	}

	private boolean isNamedField() {
		DocumentField f = getField();
		// Exactly one field, which is neither an array element nor the top-level _id; rename and
		// remove both rely on this.
		return f != null && !f.isArrayElement() && !isId(f);
	}

	// ---- DocumentMenuBuilder

	public boolean canDeleteDocument() {
		return editable && documents.size() == 1;
	}

	public boolean canDeleteSelection() {
		// More than one document, counting the roots of selected fields, so selecting fields from
		// two documents enables it.
		return editable && documents.size() > 1;
	}

	public boolean canRemoveElement() {
		DocumentField f = getField();
		return editable && f != null && f.isArrayElement();
	}

	public boolean canAddValue() {
		return canAddElement();
	}

	public boolean canAddField() {
		return canAddChildField() || canAddDocumentField();
	}

	public boolean canAddElement() {
		// Only a single selected field that is an ArrayField can take a new element.
		return editable && getField() instanceof ArrayField;
	}

	public boolean canAddColumn() {
		return editable && tableView && documents.size() == 1;
	}

	// ---- MenuState

	@Override
	public boolean canRefreshDocument() {
		return !documents.isEmpty();
	}

	@Override
	public boolean canAddChildField() {
		return editable && getField() instanceof CodeScopeNode;
	}

	@Override
	public boolean canAddDocumentField() {
		// Only when the document itself is selected, not any field of it.
		return editable && fields.isEmpty() && documents.size() == 1;
	}

	@Override
	public boolean canRenameField() {
		return editable && isNamedField();
	}

	@Override
	/** One value, or the same field in several documents. */
	public boolean canEditValue() {
		// Each field must be a non-container, must not be the top-level _id, must have a root and
		// must share the first field's path: price selected in three documents passes, while price
		// with qty fails.
		return editable && !fields.isEmpty() && fields.stream().allMatch(f -> !f.isContainer() && !isId(f)
			&& f.getRoot() != null && f.getPath().equals(fields.get(0).getPath()));
	}

	@Override
	public boolean canInsertDocument() {
		return editable;
	}

	@Override
	public boolean canRemoveDocument() {
		return canDeleteDocument();
	}

	@Override
	public boolean canRemoveField() {
		return editable && isNamedField();
	}

	@Override
	public boolean canRemoveNestedField() {
		return canRemoveElement();
	}

	@Override
	public boolean canRemoveMultipleDocuments() {
		return canDeleteSelection();
	}

	@Override
	public boolean canEditDocument() {
		return editable && documents.size() == 1;
	}

	@Override
	public boolean canViewDocument() {
		return documents.size() == 1;
	}

	@Override
	public boolean canPasteDocuments() {
		return editable;
	}

	@Override
	public boolean canOpenCollectionDialogs() {
		return editable;
	}

	@Override
	public boolean canCopyValue() {
		return getField() != null;
	}

	@Override
	public boolean canCopyField() {
		// Unlike rename and remove, copying the field also allows the top-level _id.
		return isNamedField() || getField() != null && isId(getField());
	}

	@Override
	public boolean canCopyObjectIdDate() {
		return isObjectIdSelected();
	}

	@Override
	public boolean canCopyDocument() {
		return documents.size() == 1;
	}

	@Override
	public boolean canCopyDocuments() {
		return documents.size() > 1;
	}

	@Override
	public boolean canFollowReference() {
		return getField() != null && getField().getValue() instanceof DBRef;
	}

	// ---- SelectionInfo

	@Override
	public boolean isSingleDocumentSelected() {
		// Needs no field selected, whereas canCopyDocument also counts the root of one selected
		// field.
		return documents.size() == 1 && fields.isEmpty();
	}

	@Override
	public boolean areMultipleDocumentsSelected() {
		return documents.size() > 1 && fields.isEmpty();
	}

	@Override
	public boolean isSingleValueSelected() {
		return fields.size() == 1;
	}

	@Override
	public boolean areMultipleValuesSelected() {
		return fields.size() > 1;
	}

	@Override
	public boolean isObjectIdSelected() {
		return getField() != null && getField().getValue() instanceof ObjectId;
	}
}
