/*
 * Writes a value's escaped string form between the configured prefix and suffix, and records the
 * written span as a type range. The no-argument constructor uses default options.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.codec.json.extjson.options.PrefixOptions;
import t3.utils.text.JsonEscaper;

class PrefixedValueWriter extends BaseWriter {
	
	private final PrefixOptions options;
	
	public PrefixedValueWriter(PrefixOptions options) {
		this.options = options;
	}
	
	public PrefixedValueWriter() {
		options = PrefixOptions.defaults();
	}
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		markStart();
		append(o, options.getPrefix());
		append(o, JsonEscaper.INSTANCE.escape(obj.toString()));
		append(o, options.getSuffix());
		markEnd();
	}

}
