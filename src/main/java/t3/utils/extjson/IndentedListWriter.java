package t3.utils.extjson;

import java.util.List;

import t3.utils.JsonMode;

/**
 * A list of plain values as an indented block, one element a line. In the objects-and-arrays
 * cut-off mode only the first 10 elements are written, followed by a count note. An empty list
 * gives "[ ]".
 */
class IndentedListWriter extends NestedWriter {

	static final int SHOWN_ELEMENTS = 10;

	IndentedListWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		List<?> list = (List<?>) obj;
		if (mode != JsonMode.CUT_OFF_BINARY_BLOBS && mode != JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS) {
			mode = JsonMode.NONE;
		}
		if (list.isEmpty()) {
			append(o, "[ ]");
			return;
		}
		boolean cut = mode == JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS;
		append(o, "[");
		newline(o);
		openBlock();
		int i = 0;
		for (Object element : list) {
			if (!cut || i < SHOWN_ELEMENTS) {
				if (i > 0) {
					append(o, ",");
					newline(o);
				}
				indent(o);
				valueWriter.write(element, o, mode);
			}
			i++;
		}
		if (cut && i > SHOWN_ELEMENTS) {
			append(o, String.format(" // only %s out of %s elements shown", SHOWN_ELEMENTS, i));
		}
		newline(o);
		closeBlock();
		indent(o);
		append(o, "]");
	}
}
