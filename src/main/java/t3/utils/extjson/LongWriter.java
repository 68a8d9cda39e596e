/*
 * Writes a long value in shell form; for example, 42 becomes Long("42").
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class LongWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "Long(\"");
		append(o, obj.toString());
		append(o, "\")");
	}
}
