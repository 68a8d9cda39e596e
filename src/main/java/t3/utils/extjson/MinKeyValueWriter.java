package t3.utils.extjson;

import t3.utils.JsonMode;

/** The bare MinKey token. The argument and mode are ignored. */
class MinKeyValueWriter extends BaseWriter {

	@Override
	public void write(Object any, StringBuilder o, JsonMode mode) {
		append(o, "MinKey");
	}
}
