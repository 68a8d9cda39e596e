package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/** A JSON string literal of the value's text: "a \"quoted\" word". */
class StringWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "\"" + JsonEscaper.INSTANCE.escape(obj.toString()) + "\"");
	}
}
