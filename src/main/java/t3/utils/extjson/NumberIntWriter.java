/*
 * Writes the value's text as the bare argument of a NumberInt call, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** The legacy shell's NumberInt(5). */
class NumberIntWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "NumberInt(" + obj + ")");
	}
}
