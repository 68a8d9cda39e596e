package t3.utils;

/**
 * Writes doubles so that they read back as doubles: integral values keep ".0" (2.0), very large or
 * small ones use an exponent (1.0E21), and the non-finite ones are NaN, Infinity and -Infinity.
 */
public final class DoubleFormatter {

	private DoubleFormatter() {
	}

	public static String format(Double value) {
		if (value == null) return "null";
		double d = value;
		if (Double.isNaN(d)) return "NaN";
		if (Double.isInfinite(d)) return d > 0 ? "Infinity" : "-Infinity";
		return Double.toString(d);
	}

	public static boolean isFinite(Double value) {
		return value != null && !value.isNaN() && !value.isInfinite();
	}
}
