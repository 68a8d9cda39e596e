/*
 * Writes the value's text as the bare argument of an Int32 call, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** mongosh's Int32(5). */
class Int32Writer extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "Int32(" + obj + ")");
	}
}
