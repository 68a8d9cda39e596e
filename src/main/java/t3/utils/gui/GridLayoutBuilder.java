package t3.utils.gui;

import org.eclipse.swt.layout.GridLayout;

/** Grid layouts by their number of columns, over {@link t3.utils.swt.GridLayoutBuilder}. */
public final class GridLayoutBuilder {
	private GridLayoutBuilder() {
	}

	public static GridLayout columns(int columns) {
		return t3.utils.swt.GridLayoutBuilder.create().numColumns(columns).build();
	}
}
