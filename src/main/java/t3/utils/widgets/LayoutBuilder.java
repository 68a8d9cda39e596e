package t3.utils.widgets;

import org.eclipse.swt.layout.GridLayout;

/** Builds a {@link GridLayout} step by step. */
public class LayoutBuilder {
	private final GridLayout layout = new GridLayout();

	public static LayoutBuilder builder() {
		return new LayoutBuilder();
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

	public LayoutBuilder spacing(int horizontal, int vertical) {
		layout.horizontalSpacing = horizontal;
		layout.verticalSpacing = vertical;
		return this;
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
