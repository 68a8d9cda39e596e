package t3.utils.extjson;

import org.bson.types.Decimal128;

import t3.utils.JsonMode;

/** A plain JSON number (1.5); NaN and the infinities, which JSON has no number for, as strings. */
class PlainDecimal128Writer extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		Decimal128 d = (Decimal128) obj;
		if (d.isNaN() || d.isInfinite()) {
			append(o, "\"" + d + "\"");
		} else {
			append(o, d.toString());
		}
	}
}
