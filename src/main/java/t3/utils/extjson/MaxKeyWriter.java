package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * Writes the bare MaxKey token. The argument and mode are ignored.
 */
class MaxKeyWriter extends BaseWriter {
	
	@Override
	public void write (Object any, StringBuilder o, JsonMode mode) {
		append(o, "MaxKey");
	}
	
}
