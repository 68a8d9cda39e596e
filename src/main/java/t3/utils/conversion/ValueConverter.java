package t3.utils.conversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import app.utils.document.ArrayDocument;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

/**
 * Converts between BSON documents and document trees. Embedded documents (any Map) become
 * {@link CodeScopeNode}s, lists and object arrays {@link ArrayField}s with elements named "0",
 * "1", ..., and every other value a leaf {@link DocumentField} typed by {@link FieldType#of}.
 */
public final class ValueConverter {

	private ValueConverter() {
	}

	/** The tree of a document; the root keeps the document as its result value. */
	public static CompletionResult convert(Map<String, ?> document) {
		CompletionResult root = new CompletionResult();
		root.setResultData(document);
		if (document != null) {
			for (Map.Entry<String, ?> e : document.entrySet()) {
				root.addChild(toField(e.getKey(), e.getValue()));
			}
		}
		return root;
	}
	/** The field for one value: a container for maps and lists, else a leaf. */
	public static DocumentField toField(String name, Object value) {
		if (value instanceof Map) {
			CodeScopeNode node = new CodeScopeNode(name);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				node.addChild(toField(String.valueOf(e.getKey()), e.getValue()));
			}
			return node;
		}
		if (value instanceof Collection || value instanceof Object[]) {
			Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
			ArrayField array = new ArrayField(name);
			int i = 0;
			for (Object item : items) {
				array.addElement(toField(Integer.toString(i++), item));
			}
			return array;
		}
		return new DocumentField(name, FieldType.of(value), value);
	}

	/** The document a tree (or an embedded document) describes now, fields in order. */
	public static Document toDocument(CodeScopeNode node) {
		Document doc = new Document();
		for (DocumentField f : node.getChildren()) {
			doc.put(f.getName(), toValue(f));
		}
		return doc;
	}

	public static Document convertObject(CodeScopeNode node) {
		return toDocument(node);
	}

	public static List<Object> convertArray(ArrayField array) {
		List<Object> list = new ArrayList<>();
		for (Object e : array.getElements()) {
			list.add(toValue((DocumentField) e));
		}
		return list;
	}

	/** The BSON value of a field: a Document, a List or the leaf's value. */
	public static Object toValue(DocumentField field) {
		if (field instanceof ArrayDocument) {
			return convertArray(((ArrayDocument) field).getElement());
		}
		if (field instanceof CodeScopeNode) {
			return toDocument((CodeScopeNode) field);
		}
		if (field instanceof ArrayField) {
			return convertArray((ArrayField) field);
		}
		return field.getValue();
	}
}
