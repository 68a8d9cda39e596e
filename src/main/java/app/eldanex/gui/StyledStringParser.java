package app.eldanex.gui;

import org.eclipse.jface.viewers.StyledString;

/** Builds a styled label: the plain text as it is, the rest of the overlay around it greyed. */
final class StyledStringParser {

	private StyledStringParser() {
	}

	/** The overlay with the plain text in it unstyled; a null overlay or one without it gives the plain text. */
	static StyledString parse(String plain, String overlay) {
		if (overlay == null || plain == null || !overlay.contains(plain))
			return new StyledString(plain == null ? "" : plain);
		int start = overlay.indexOf(plain);
		StyledString styled = new StyledString(overlay.substring(0, start), StyledString.QUALIFIER_STYLER);
		styled.append(plain);
		styled.append(overlay.substring(start + plain.length()), StyledString.QUALIFIER_STYLER);
		return styled;
	}
}
