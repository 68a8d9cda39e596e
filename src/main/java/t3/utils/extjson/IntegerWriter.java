/*
 * Writes the value's text, quoted, inside a $numberInt object; the mode is not read.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** Extended JSON: { "$numberInt" : "5" }. */
class IntegerWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$numberInt\" : \"" + obj + "\" }");
	}
}
