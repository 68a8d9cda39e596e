package t3.eldanex.gui.chatGPT.context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The code of an AI answer: its first fenced block (```), or the whole answer when it has none. */
record CodeSnippet(String text) {
	static final Pattern FENCE = Pattern.compile("```[\\w-]*[ \\t]*\\R(.*?)```", Pattern.DOTALL);

	CodeSnippet {
		Matcher fence = FENCE.matcher(text);
		text = (fence.find() ? fence.group(1) : text).strip();
	}
}
