/*
 * Writes a BSON Code value's source text as is, with no quotes or escaping.
 */
package t3.utils.extjson;

import org.bson.types.Code;

import t3.utils.JsonMode;

class CodeWriter extends BaseWriter {
	
	@Override
	public void write (Object obj, StringBuilder o, JsonMode mode) {
		Code code = (Code) obj;
		append(o, code.getCode());
	}
	
}
