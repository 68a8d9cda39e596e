/*
 * Writes the value's text as a quoted string inside a $numberLong object, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** Extended JSON: { "$numberLong" : "42" }. */
class LongJsonWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$numberLong\" : \"" + obj + "\" }");
	}
}
