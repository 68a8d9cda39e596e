package t3.utils.extjson;

import org.bson.types.Code;

import t3.utils.JsonMode;

/**
 * Writes the code source raw, without quotes or escaping.
 */
class CodeWriter extends BaseWriter {
	
	@Override
	public void write (Object o1, StringBuilder o, JsonMode mode) {
		Code code = (Code) o1;
		append(o, code.getCode());
	}
	
}
