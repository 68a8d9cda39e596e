/*
 * Writes any value by its toString result, with no quoting or escaping.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class ToStringWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, obj.toString());
	}

}
