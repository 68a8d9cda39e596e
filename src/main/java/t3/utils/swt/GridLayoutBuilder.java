/*
 * Builds an SWT GridLayout through chained calls. Each setter writes one or two fields of the
 * single layout made with the builder and returns the builder, so the calls can be chained in any
 * order before build.
 */
package t3.utils.swt;

import org.eclipse.swt.layout.GridLayout;

/** Builds a {@link GridLayout} step by step. */
public class GridLayoutBuilder {
	private final GridLayout layout = new GridLayout();

	public static GridLayoutBuilder create() {
		return new GridLayoutBuilder();
	}

	public GridLayoutBuilder numColumns(int columns) {
		layout.numColumns = columns;
		return this;
	}

	public GridLayoutBuilder margins(int width, int height) {
		layout.marginWidth = width;
		layout.marginHeight = height;
		return this;
	}

	/** A one-column layout with the standard margins. */
	public static GridLayoutBuilder createDefault() {
		return new GridLayoutBuilder();
	}

	public GridLayoutBuilder spacing(int horizontal, int vertical) {
		layout.horizontalSpacing = horizontal;
		layout.verticalSpacing = vertical;
		return this;
	}

	/**
	 * This is the held layout itself, not a copy, so setters called after build still change the
	 * layout handed out.
	 */
	public GridLayout build() {
		return layout;
	}
}
