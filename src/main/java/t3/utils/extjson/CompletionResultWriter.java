package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;

/** A document on one line: { "a" : 1, "b" : 2 }; an empty one gives "{  }". */
class CompletionResultWriter extends NestedWriter {

	CompletionResultWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		CompletionResult doc = (CompletionResult) obj;
		// Only the cut-off modes reach the fields; top-level fields always print with their names.
		if (mode != JsonMode.CUT_OFF_BINARY_BLOBS && mode != JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS) {
			mode = JsonMode.NONE;
		}
		append(o, "{ ");
		int i = 0;
		for (DocumentField field : doc.getChildren()) {
			if (i++ > 0) {
				append(o, ", ");
			}
			valueWriter.write(field, o, mode);
		}
		append(o, " }");
	}
}
