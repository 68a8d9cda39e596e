/*
 * Writes a Code value's source as the escaped string argument of a Code call; the mode is not
 * read.
 */
package t3.utils.extjson;

import org.bson.types.Code;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/** mongosh's Code("escaped source"). */
class CodeCallWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "Code(\"" + JsonEscaper.INSTANCE.escape(((Code) obj).getCode()) + "\")");
	}
}
