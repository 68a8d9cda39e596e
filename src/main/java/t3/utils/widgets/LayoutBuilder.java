/*
 * Builds one GridLayout, created with the builder and changed in place by each setter. Every
 * setter returns the builder, so calls chain, and build hands back that same instance, so calls
 * made after build still change a layout already in use. builder and grid both start a fresh
 * layout. numColumns forwards to columns, and marginWidth forwards to margins(width, height).
 */
package t3.utils.widgets;

import org.eclipse.swt.layout.GridLayout;

/** Builds a {@link GridLayout} step by step. */
public class LayoutBuilder {
	private final GridLayout layout = new GridLayout();

	public static LayoutBuilder builder() {
		return new LayoutBuilder();
	}

	public static LayoutBuilder grid() {
		return new LayoutBuilder();
	}

	public LayoutBuilder numColumns(int columns) {
		return columns(columns);
	}

	public LayoutBuilder columns(int columns) {
		layout.numColumns = columns;
		return this;
	}

	public LayoutBuilder equalWidth(boolean equal) {
		layout.makeColumnsEqualWidth = equal;
		return this;
	}

	public LayoutBuilder margins(int width, int height) {
		layout.marginWidth = width;
		layout.marginHeight = height;
		return this;
	}

	/** A negative spacing keeps the default one. */
	public LayoutBuilder spacing(int horizontal, int vertical) {
		// Each value is checked on its own: spacing(-1, 0) sets only the vertical spacing to 0 and
		// leaves the horizontal one as it was.
		if (horizontal >= 0)
			layout.horizontalSpacing = horizontal;
		if (vertical >= 0)
			layout.verticalSpacing = vertical;
		return this;
	}

	/** The margins left, right, top and bottom, with no margin width or height around them. */
	public LayoutBuilder margins(int left, int right, int top, int bottom) {
		// GridLayout adds marginWidth and marginHeight to the extended margins, so both are zeroed
		// first: margins(4, 4, 2, 2) then gives a left margin of exactly 4, not 4 plus the default
		// width.
		return margins(0, 0).extendedMargins(left, right, top, bottom);
	}

	public LayoutBuilder marginWidth(int width, int height) {
		return margins(width, height);
	}

	public LayoutBuilder extendedMargins(int left, int right, int top, int bottom) {
		layout.marginLeft = left;
		layout.marginRight = right;
		layout.marginTop = top;
		layout.marginBottom = bottom;
		return this;
	}

	public GridLayout build() {
		return layout;
	}
}
