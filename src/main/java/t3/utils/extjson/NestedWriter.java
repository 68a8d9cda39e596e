/*
 * Base for container writers. It holds the value writer that children are delegated to and a loop
 * that writes children comma-separated, one per indented line.
 */
package t3.utils.extjson;

import java.util.List;

import t3.utils.JsonMode;
import app.utils.document.DocumentField;

public abstract class NestedWriter extends BaseWriter {

	protected final JsonWriter valueWriter;
	
	NestedWriter (JsonWriter elementWriter) {
		valueWriter = elementWriter;
	}
	
	protected void writeElements(StringBuilder o, JsonMode mode, List<DocumentField> children, int shownElements) {
		int i = 0;
		boolean cutAndShow = (JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS == mode);
		for (DocumentField child : children) {
			if (!cutAndShow || i < shownElements) {
				if (i > 0) {
					append(o, ","); 
					newline(o);
				}
				indent(o);
				valueWriter.write(child, o, mode);
			}
			i = i + 1;
		}
		// Example: with a limit of 10 and 25 children, ten are written and the note reads "only 10
		// out of 25 elements shown".
		if (cutAndShow && i > shownElements) {
			append(o, String.format(" // only %s out of %s elements shown", shownElements, i));
			indent(o);
		}
	}
	
}
