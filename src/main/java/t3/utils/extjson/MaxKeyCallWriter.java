package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * Writes the call form MaxKey(). The argument and mode are ignored.
 */
class MaxKeyCallWriter extends BaseWriter {
	
	@Override
	public void write (Object any, StringBuilder o, JsonMode mode) {
		append(o, "MaxKey()");
	}
	
}
