package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * The legacy shell's NumberLong(42). Beyond 2^53, where a JavaScript number loses digits, the
 * digits are quoted: NumberLong("9007199254740993").
 */
class LongValueWriter extends BaseWriter {

	private static final long SAFE = 1L << 53;

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		long v = ((Number) obj).longValue();
		if (v > SAFE || v < -SAFE) {
			append(o, "NumberLong(\"" + v + "\")");
		} else {
			append(o, "NumberLong(" + v + ")");
		}
	}
}
