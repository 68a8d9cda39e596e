/*
 * Writes the value's toString text, quoted but not escaped, inside an $oid object; the mode is not
 * read.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** Extended JSON: { "$oid" : "5f1d..." }. */
class ObjectIdJsonWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$oid\" : \"" + obj.toString() + "\" }");
	}
}
