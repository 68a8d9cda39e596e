package app.eldanex.gui;

import org.eclipse.jface.viewers.StyledString;

/** Styled text in a style named by its color in JFace's color registry (for example JFacePreferences.QUALIFIER_COLOR). */
public final class StyleUtils {
	private StyleUtils() {
	}

	/** The text in the named style; a null style leaves it plain. */
	public static StyledString styled(String text, String style) {
		return style == null ? new StyledString(text) : new StyledString(text, StyledString.createColorRegistryStyler(style, null));
	}
}
