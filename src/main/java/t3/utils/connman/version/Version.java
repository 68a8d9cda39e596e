/*
 * Holds a version as an int array copied on construction and compares versions part by part, with
 * missing parts read as 0, so 4.4 equals 4.4.0. parseParts reads the leading digits of each
 * dot-separated token and stops at the first token that has none.
 */
package t3.utils.connman.version;

import java.util.Arrays;

/** A dotted version number such as 4.4.2, compared part by part. */
public class Version implements Comparable<Version> {

	private final int[] parts;

	protected Version(int... parts) {
		this.parts = parts.clone();
	}

	public static Version of(int... parts) {
		return new Version(parts);
	}

	/** Parses the leading numeric parts of a text such as "7.0.12-rc1"; missing parts count as 0. */
	protected static int[] parseParts(String text) {
		String[] tokens = text.trim().split("\\.");
		int[] result = new int[tokens.length];
		int count = 0;
		for (String token : tokens) {
			// The regex keeps the leading digits: "12-rc1" gives "12" and "rc1" gives "", which
			// ends parsing. So "7.0.12-rc1" yields [7, 0, 12] and "x.1" yields [].
			String digits = token.replaceAll("^(\\d*).*$", "$1");
			if (digits.isEmpty())
				break;
			result[count++] = Integer.parseInt(digits);
		}
		// Trims the array to the parts actually read.
		return Arrays.copyOf(result, count);
	}

	public int getPart(int index) {
		return index < parts.length ? parts[index] : 0;
	}

	@Override
	public int compareTo(Version other) {
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int diff = Integer.compare(getPart(i), other.getPart(i));
			if (diff != 0)
				return diff;
		}
		return 0;
	}

	public boolean isAtLeast(Version other) {
		return compareTo(other) >= 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Version && compareTo((Version) o) == 0;
	}

	@Override
	public int hashCode() {
		// Uses only parts 0 to 2, padded with 0, so equal versions hash alike; 1.2.3 gives 961 +
		// 62 + 3 = 1026.
		return getPart(0) * 961 + getPart(1) * 31 + getPart(2);
	}

	public String getVersionString() {
		return toString();
	}

	@Override
	public String toString() {
		// Prints only the stored parts, so 4.4 and 4.4.0 compare equal yet print differently.
		StringBuilder sb = new StringBuilder();
		for (int part : parts)
			sb.append(sb.length() == 0 ? "" : ".").append(part);
		return sb.toString();
	}
}
