package t3.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.math3.util.Pair;

import com.google.common.io.BaseEncoding;

/**
 * Text helpers: cutting binary data for display, finding text, and singular or plural labels.
 */
public final class BlobCutter {

	/** Appended to data that was cut. */
	public static final String ELLIPSIS = "...";

	private BlobCutter() {
	}

	/** Base64 of the whole data when it has at most maxBytes bytes, else of its first maxBytes bytes followed by "...". */
	public static String cutBase64(byte[] data, int maxBytes) {
		if (data == null) return "";
		if (data.length <= maxBytes) return BaseEncoding.base64().encode(data);
		return BaseEncoding.base64().encode(data, 0, maxBytes) + ELLIPSIS;
	}

	/** Lower-case hex of the whole data when it has at most maxBytes bytes, else of its first maxBytes bytes followed by "...". */
	public static String cutHex(byte[] data, int maxBytes) {
		if (data == null) return "";
		if (data.length <= maxBytes) return Hex.encodeHexString(data);
		byte[] head = new byte[maxBytes];
		System.arraycopy(data, 0, head, 0, maxBytes);
		return Hex.encodeHexString(head) + ELLIPSIS;
	}

	/**
	 * Every occurrence of search in text, as (start, exclusive end) pairs, overlapping ones included.
	 * An empty search or null text finds nothing.
	 */
	public static List<Pair<Integer, Integer>> findAll(String text, String search) {
		List<Pair<Integer, Integer>> result = new ArrayList<>();
		if (text == null || search == null || search.isEmpty()) return result;
		int from = 0;
		while (true) {
			int at = text.indexOf(search, from);
			if (at < 0) break;
			result.add(new Pair<>(at, at + search.length()));
			from = at + 1;
		}
		return result;
	}

	/**
	 * Whether the text has the form of a licence key, whitespace aside: Base64 data, a colon and a
	 * secret of 32, 48 or 64 hex digits. The form says nothing of whether the key decodes.
	 */
	public static boolean isValidKey(String key) {
		return key != null && key.replaceAll("\\s", "").matches("[A-Za-z0-9+/]+={0,2}:([0-9a-fA-F]{32}|[0-9a-fA-F]{48}|[0-9a-fA-F]{64})");
	}

	/** "Collection" or, when plural, "Collections". */
	public static String labelFor(String noun, boolean plural) {
		return plural ? plural(noun) : noun;
	}

	/** "Database" when singular, else "Databases". */
	public static String singularOrPlural(String noun, boolean singular) {
		return singular ? noun : plural(noun);
	}

	private static String plural(String noun) {
		if (noun == null || noun.isEmpty()) return noun;
		if (noun.endsWith("y") && noun.length() > 1 && "aeiou".indexOf(noun.charAt(noun.length() - 2)) < 0) {
			return noun.substring(0, noun.length() - 1) + "ies";
		}
		if (noun.endsWith("s") || noun.endsWith("x") || noun.endsWith("ch") || noun.endsWith("sh")) {
			return noun + "es";
		}
		return noun + "s";
	}
}
