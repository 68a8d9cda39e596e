/*
 * Writes the value's toString text, escaped as a JSON string, inside a $symbol object, whatever
 * the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/** Extended JSON: { "$symbol" : "text" }. */
class SymbolJsonWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$symbol\" : \"" + JsonEscaper.INSTANCE.escape(obj.toString()) + "\" }");
	}
}
