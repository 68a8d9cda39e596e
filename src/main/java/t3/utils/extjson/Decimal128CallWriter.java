/*
 * Writes any value by its toString text, quoted inside a Decimal128 call, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** mongosh's Decimal128("1.5"). */
class Decimal128CallWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "Decimal128(\"" + obj + "\")");
	}
}
