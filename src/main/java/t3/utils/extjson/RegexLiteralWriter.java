package t3.utils.extjson;

import t3.utils.JsonMode;

/** The shell's regular expression literal /source/options; a bare slash in the source is escaped. */
class RegexLiteralWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		String source = RegexFlags.source(obj);
		StringBuilder escaped = new StringBuilder(source.length() + 4);
		boolean backslash = false;
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c == '/' && !backslash) escaped.append('\\');
			escaped.append(c);
			backslash = c == '\\' && !backslash;
		}
		append(o, "/" + escaped + "/" + RegexFlags.options(obj));
	}
}
