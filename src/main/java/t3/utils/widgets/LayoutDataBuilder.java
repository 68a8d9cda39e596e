/*
 * Builds one GridData for a control in the same chained way as the layout builder: each setter
 * writes fields of a single held instance and returns the builder. build returns that instance
 * itself. builder and create are the same, and alignment forwards to align.
 */
package t3.utils.widgets;

import org.eclipse.swt.layout.GridData;

/** Builds a {@link GridData} step by step. */
public class LayoutDataBuilder {
	private final GridData data = new GridData();

	public static LayoutDataBuilder builder() {
		return new LayoutDataBuilder();
	}

	public static LayoutDataBuilder create() {
		return new LayoutDataBuilder();
	}

	public LayoutDataBuilder span(int columns, int rows) {
		data.horizontalSpan = columns;
		data.verticalSpan = rows;
		return this;
	}

	public LayoutDataBuilder align(int horizontal, int vertical) {
		data.horizontalAlignment = horizontal;
		data.verticalAlignment = vertical;
		return this;
	}

	public LayoutDataBuilder alignment(int horizontal, int vertical) {
		return align(horizontal, vertical);
	}

	/** Indents the control; a negative indent keeps none. */
	public LayoutDataBuilder indent(int horizontalIndent, int verticalIndent) {
		// Clamped at zero: indent(-3, 2) gives a horizontal indent of 0 and a vertical indent of
		// 2.
		data.horizontalIndent = Math.max(0, horizontalIndent);
		data.verticalIndent = Math.max(0, verticalIndent);
		return this;
	}

	/**
	 * Sets both hints at once. SWT.DEFAULT in either leaves that size to be computed.
	 */
	public LayoutDataBuilder widthHint(int width, int height) {
		data.widthHint = width;
		data.heightHint = height;
		return this;
	}

	public LayoutDataBuilder grab(boolean horizontal, boolean vertical) {
		data.grabExcessHorizontalSpace = horizontal;
		data.grabExcessVerticalSpace = vertical;
		return this;
	}

	public GridData build() {
		return data;
	}
}
