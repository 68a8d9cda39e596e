package t3.eldanex.gui.chatGPT.context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads shell code: which collection it works on, and whether it is one find or one aggregate on
 * it (db.name.find(...), db.getCollection("name").aggregate(...), with an optional ";").
 */
final class CodeAnalyzer {
	/** db.name or db.getCollection("name"), then the method called on it and its opening parenthesis. */
	private static final Pattern CALL = Pattern.compile(
			"db\\.(?:getCollection\\(\\s*[\"']([^\"']+)[\"']\\s*\\)|([A-Za-z_$][\\w$]*))\\.(\\w+)\\(");

	private CodeAnalyzer() {
	}

	/** Whether an answer holds code to open: a fenced block or a call on a collection. */
	static boolean holdsCode(String answer) {
		return answer != null && (CodeSnippet.FENCE.matcher(answer).find() || CALL.matcher(answer).find());
	}

	static QueryKind detectKind(CodeSnippet snippet) {
		Matcher call = CALL.matcher(snippet.text());
		if (!call.lookingAt() || argumentsEnd(snippet.text(), call.end()) < 0)
			return QueryKind.SCRIPT;
		switch (call.group(3)) {
		case "find":
		case "findOne":
			return QueryKind.FIND_QUERY;
		case "aggregate":
			return QueryKind.AGGREGATION;
		default:
			return QueryKind.SCRIPT;
		}
	}

	/** The collection of the code's first call on one; null when it calls none. */
	static String extractCollectionName(CodeSnippet snippet, QueryKind kind) {
		Matcher call = CALL.matcher(snippet.text());
		if (!call.find())
			return null;
		return call.group(1) != null ? call.group(1) : call.group(2);
	}

	/** What the code's one call is given (a query, or a pipeline); the whole code when it is a script. */
	static String arguments(CodeSnippet snippet) {
		if (detectKind(snippet) == QueryKind.SCRIPT)
			return snippet.text();
		Matcher call = CALL.matcher(snippet.text());
		call.lookingAt();
		return snippet.text().substring(call.end(), argumentsEnd(snippet.text(), call.end())).strip();
	}

	/**
	 * Where the arguments that start at the index end: at their closing parenthesis, which must end
	 * the code (but for a ";"); -1 otherwise. Brackets and quotes inside them are skipped.
	 */
	private static int argumentsEnd(String code, int start) {
		int depth = 0;
		for (int i = start; i < code.length(); i++) {
			char c = code.charAt(i);
			if (c == '"' || c == '\'' || c == '`') {
				i = code.indexOf(c, i + 1);
				if (i < 0)
					return -1;
			} else if (c == '(' || c == '[' || c == '{') {
				depth++;
			} else if (c == ']' || c == '}') {
				depth--;
			} else if (c == ')' && depth-- == 0) {
				return code.substring(i + 1).matches("\\s*;?\\s*") ? i : -1;
			}
		}
		return -1;
	}
}
