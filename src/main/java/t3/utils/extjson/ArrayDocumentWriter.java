package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.ArrayDocument;

/** A root that wraps an array is written as that array alone, without a key. */
class ArrayDocumentWriter extends NestedWriter {

	ArrayDocumentWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		ArrayDocument doc = (ArrayDocument) obj;
		valueWriter.write(doc.getElement(), o, JsonMode.FIELD_VALUE_ONLY);
	}
}
