/*
 * Writes a BSON Code value as a quoted string literal, escaping the source text with the shared
 * JSON escaper.
 */
package t3.utils.extjson;

import org.bson.types.Code;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

class JsCodeWriter extends BaseWriter {
	
	@Override
	public void write (Object obj, StringBuilder o, JsonMode mode) {
		Code code = (Code) obj;
		append(o, "\"");
		append(o, JsonEscaper.INSTANCE.escape(code.getCode()));
    append(o, "\"");
	}

}
