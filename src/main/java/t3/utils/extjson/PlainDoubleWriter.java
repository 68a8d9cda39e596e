package t3.utils.extjson;

import t3.utils.DoubleFormatter;
import t3.utils.JsonMode;

/** A plain JSON number (2.5, 2.0); NaN and the infinities, which JSON has no number for, as strings. */
class PlainDoubleWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		Double d = ((Number) obj).doubleValue();
		if (DoubleFormatter.isFinite(d)) {
			append(o, DoubleFormatter.format(d));
		} else {
			append(o, "\"" + DoubleFormatter.format(d) + "\"");
		}
	}
}
