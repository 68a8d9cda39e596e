package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * Always writes the extended JSON maxKey marker, ignoring the argument and mode.
 */
class MaxKeyJsonWriter extends BaseWriter {
	
	@Override
	public void write (Object any, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$maxKey\" : 1 }");
	}
	
}
