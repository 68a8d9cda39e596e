package t3.utils.schema;

import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.DocumentField;
import t3.utils.conversion.ValueConverter;

/** Merges the fields of documents into one tree: the schema of all of them. */
public final class SchemaMerger {
	private SchemaMerger() {
	}

	/**
	 * Adds to the schema each field of the document it lacks, and merges the fields both hold that
	 * contain others. Added fields keep their values when showValues is set, else only their type.
	 */
	public static void merge(CodeScopeNode schema, DocumentField document, boolean showValues) {
		for (Object o : document.getChildren()) {
			DocumentField field = (DocumentField) o;
			DocumentField known = schema.getChild(field.getName());
			if (known == null) {
				schema.addChild(copy(field, showValues));
			} else if (known instanceof CodeScopeNode && field.isContainer()) {
				merge((CodeScopeNode) known, field, showValues);
			} else if (known instanceof ArrayField && field instanceof ArrayField) {
				for (Object element : field.getChildren())
					if (known.getChild(((DocumentField) element).getName()) == null)
						((ArrayField) known).addElement(copy((DocumentField) element, showValues));
			}
		}
	}

	private static DocumentField copy(DocumentField field, boolean showValues) {
		if (showValues || field.isContainer())
			return ValueConverter.toField(field.getName(), ValueConverter.toValue(field));
		return new DocumentField(field.getName(), field.getType());
	}
}
