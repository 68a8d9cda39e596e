/*
 * Writes a document as a braced, indented block with one field per line, separated by commas. Each
 * field is delegated to the value writer.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;

class DocumentWriter extends NestedWriter {
	
	DocumentWriter (JsonWriter elementWriter) {
		super (elementWriter);
	}
	
	@Override
	public void write (Object obj, StringBuilder o, JsonMode mode) {
		CompletionResult doc = (CompletionResult) obj;
		// Only the two cut-off modes reach the fields; any other mode, including the path modes,
		// is reset to NONE.
		if (mode != JsonMode.CUT_OFF_BINARY_BLOBS && mode != JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS) {
			mode = JsonMode.NONE;
		}
		
		append(o, "{"); newline(o); openBlock();
		int i = 0;
		for (DocumentField field : doc.getChildren()) {
			if (i > 0) {
				append(o, ","); 
				newline(o);
			}
			indent(o); valueWriter.write(field, o, mode);
			++i;
		}
		newline(o); closeBlock();
		indent(o); append(o, "}");
	}
	
}
