package t3.utils.text;

/**
 * Escapes text for a JSON string literal: quote, backslash and control characters. Other characters,
 * non-ASCII ones included, stay as they are.
 */
public final class JsonEscaper {

	public static final JsonEscaper INSTANCE = new JsonEscaper();
	public static final JsonEscaper DEFAULT = INSTANCE;
	public static final JsonEscaper ESCAPER = INSTANCE;

	private JsonEscaper() {
	}

	/** Null gives an empty string. */
	public String escape(String s) {
		if (s == null) return "";
		StringBuilder b = null;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String rep;
			switch (c) {
			case '"': rep = "\\\""; break;
			case '\\': rep = "\\\\"; break;
			case '\n': rep = "\\n"; break;
			case '\r': rep = "\\r"; break;
			case '\t': rep = "\\t"; break;
			case '\b': rep = "\\b"; break;
			case '\f': rep = "\\f"; break;
			default:
				rep = (c < 0x20 || c == '\u2028' || c == '\u2029') ? String.format("\\u%04x", (int) c) : null;
			}
			if (rep != null) {
				if (b == null) {
					b = new StringBuilder(s.length() + 16);
					b.append(s, 0, i);
				}
				b.append(rep);
			} else if (b != null) {
				b.append(c);
			}
		}
		return b == null ? s : b.toString();
	}
}
