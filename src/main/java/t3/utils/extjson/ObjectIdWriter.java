/*
 * Writes the value's toString text as the quoted argument of an ObjectId call, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

/** The shell form ObjectId("5f1d..."). */
class ObjectIdWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "ObjectId(\"" + obj.toString() + "\")");
	}
}
