package t3.utils.layout;

import org.eclipse.swt.layout.GridData;

/** Builds the GridData of a control. */
public final class LayoutSpecBuilder {
	private final GridData data = new GridData();

	public static LayoutSpecBuilder create() {
		return new LayoutSpecBuilder();
	}

	public LayoutSpecBuilder grab(boolean horizontal, boolean vertical) {
		data.grabExcessHorizontalSpace = horizontal;
		data.grabExcessVerticalSpace = vertical;
		return this;
	}

	public LayoutSpecBuilder align(int horizontal, int vertical) {
		data.horizontalAlignment = horizontal;
		data.verticalAlignment = vertical;
		return this;
	}

	public GridData build() {
		return data;
	}
}
