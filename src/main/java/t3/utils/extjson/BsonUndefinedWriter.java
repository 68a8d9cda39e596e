package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.codec.json.extjson.options.UndefinedStyle;

/** The undefined value: undefined by default, or in the given style. */
class BsonUndefinedWriter extends BaseWriter {

	private final UndefinedStyle style;

	BsonUndefinedWriter() {
		this(UndefinedStyle.UNDEFINED);
	}

	BsonUndefinedWriter(UndefinedStyle style) {
		this.style = style;
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, style.getText());
	}
}
