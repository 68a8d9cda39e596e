/*
 * Unwraps an array document's element and writes it through the inline array writer in
 * FIELD_VALUE_ONLY mode, ignoring the caller's mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.ArrayDocument;

class ValueOnlyWriter extends InlineArrayWriter {

	public ValueOnlyWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		ArrayDocument doc = (ArrayDocument) obj;
		super.write(doc.getElement(), o, JsonMode.FIELD_VALUE_ONLY);
	}

}
