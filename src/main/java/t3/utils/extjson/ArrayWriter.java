/*
 * Writes an array field as a bracketed, indented block. It first emits the key according to the
 * mode: the full path, nothing, or the bare name. Each child is then handed to the shared value
 * writer.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.ArrayField;

class ArrayWriter extends NestedWriter {

	ArrayWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		ArrayField array = (ArrayField) obj;
		if (JsonMode.FIELD_WITH_FULL_PATHNAME == mode) {
			valueWriter.write(array.getPath(), o, JsonMode.NONE);
			append(o, " : ");
			mode = JsonMode.NONE;
		} else if (JsonMode.FIELD_VALUE_ONLY == mode) {
			mode = JsonMode.NONE;
		} else if (!array.isChildOfArray())  {
			valueWriter.write(array.getName(), o, mode);
			append(o, " : ");
		}

		append(o, "[");
		newline(o);
		openBlock();
		// In the cut-off-objects-arrays mode only the first ten children are written.
		writeElements(o, mode, array.getChildren(), 10);
		newline(o);
		closeBlock();
		indent(o);
		append(o, "]");
	}

}
