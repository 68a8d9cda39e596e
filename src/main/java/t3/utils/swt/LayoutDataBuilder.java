package t3.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Builds grid layout data for the export and AI helper panels. Unlike {@link t3.utils.widgets.LayoutDataBuilder}
 * it starts filling its cell, and {@link #hint} gives the preferred size (as the AI helper's prompt height does).
 */
public class LayoutDataBuilder {
	private final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);

	public static LayoutDataBuilder create() {
		return new LayoutDataBuilder();
	}

	public LayoutDataBuilder align(int horizontal, int vertical) {
		data.horizontalAlignment = horizontal;
		data.verticalAlignment = vertical;
		return this;
	}

	public LayoutDataBuilder grab(boolean horizontal, boolean vertical) {
		data.grabExcessHorizontalSpace = horizontal;
		data.grabExcessVerticalSpace = vertical;
		return this;
	}

	/** The preferred width and height; SWT.DEFAULT keeps the control's own. */
	public LayoutDataBuilder hint(int width, int height) {
		data.widthHint = width;
		data.heightHint = height;
		return this;
	}

	/** Whether the layout leaves the control out (as while it is hidden). */
	public LayoutDataBuilder exclude(boolean exclude) {
		data.exclude = exclude;
		return this;
	}

	public GridData build() {
		return data;
	}
}
