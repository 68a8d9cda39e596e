/*
 * Tells whether text changed between two non-blank values.
 */
package t3.eldanex.gui.chatGPT.context;

import org.apache.commons.lang3.StringUtils;

final class TextChangeUtils {
	
	private TextChangeUtils() {
	}
	
	/**
	 * A blank or null value on either side gives false; for example, "a" to "b" is true, but null
	 * to "a" is false.
	 */
	static boolean isTextChanged(String before, String after) {
		return StringUtils.isNotBlank(before) && StringUtils.isNotBlank(after) && !StringUtils.equals(before, after);
	}
}
