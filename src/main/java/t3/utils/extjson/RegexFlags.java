package t3.utils.extjson;

import java.util.regex.Pattern;

import org.bson.BsonRegularExpression;

/** The source and the MongoDB option letters (i, m, s, u, x) of a regular expression value. */
final class RegexFlags {

	private RegexFlags() {
	}

	static String source(Object obj) {
		if (obj instanceof Pattern) return ((Pattern) obj).pattern();
		if (obj instanceof BsonRegularExpression) return ((BsonRegularExpression) obj).getPattern();
		return String.valueOf(obj);
	}

	/** The options in alphabetical order, as the server keeps them. */
	static String options(Object obj) {
		if (obj instanceof BsonRegularExpression) return ((BsonRegularExpression) obj).getOptions();
		if (!(obj instanceof Pattern)) return "";
		int flags = ((Pattern) obj).flags();
		StringBuilder b = new StringBuilder();
		if ((flags & Pattern.CASE_INSENSITIVE) != 0) b.append('i');
		if ((flags & Pattern.MULTILINE) != 0) b.append('m');
		if ((flags & Pattern.DOTALL) != 0) b.append('s');
		if ((flags & Pattern.UNICODE_CASE) != 0) b.append('u');
		if ((flags & Pattern.COMMENTS) != 0) b.append('x');
		return b.toString();
	}
}
