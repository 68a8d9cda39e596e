package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * Writes the call form MinKey(). The argument and mode are ignored.
 */
class MinKeyWriter extends BaseWriter {
	
	@Override
	public void write (Object any, StringBuilder o, JsonMode mode) {
		append(o, "MinKey()");
	}
	
}
