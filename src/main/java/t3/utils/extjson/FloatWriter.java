package t3.utils.extjson;

import t3.utils.JsonMode;

/** A float by its own shortest text (1.1, not 1.100000023841858); NaN and the infinities as in JavaScript. */
class FloatWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		float f = ((Number) obj).floatValue();
		if (Float.isNaN(f)) {
			append(o, "NaN");
		} else if (Float.isInfinite(f)) {
			append(o, f > 0 ? "Infinity" : "-Infinity");
		} else {
			append(o, Float.toString(f));
		}
	}
}
