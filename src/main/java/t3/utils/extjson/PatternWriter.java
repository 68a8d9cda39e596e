/*
 * Builds a $regex object through RegexFlags; the source is escaped but the option letters are not,
 * and a value that is no regex gives its own text with empty options.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/** Extended JSON: { "$regex" : "source", "$options" : "i" }. */
class PatternWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$regex\" : \"" + JsonEscaper.INSTANCE.escape(RegexFlags.source(obj)) + "\", \"$options\" : \""
				+ RegexFlags.options(obj) + "\" }");
	}
}
