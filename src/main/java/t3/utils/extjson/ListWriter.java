package t3.utils.extjson;

import java.util.List;

import t3.utils.JsonMode;

/** A list of plain values on one line: [ 1, 2 ]; an empty list gives "[  ]". */
class ListWriter extends NestedWriter {

	ListWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "[ ");
		int i = 0;
		for (Object element : (List<?>) obj) {
			if (i++ > 0) {
				append(o, ", ");
			}
			valueWriter.write(element, o, JsonMode.NONE);
		}
		append(o, " ]");
	}
}
