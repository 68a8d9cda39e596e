package t3.utils.docsview.tableview;

import org.eclipse.swt.SWT;

import t3.utils.ui.ControlUtils;

/** The order of a documents view: as the server returns them, or by a column. */
public enum SortOrder {
	Natural(SWT.NONE), Ascending(SWT.UP), Descending(SWT.DOWN);

	private final int swtDirection;

	SortOrder(int swtDirection) {
		this.swtDirection = swtDirection;
	}

	/** The direction to give Table.setSortDirection so the arrow shows this order. */
	public int getSwtSortDirectionCorrected() {
		return ControlUtils.sortDirectionValue(swtDirection);
	}

	/** The next order when the sorted column's header is clicked again. */
	public SortOrder next() {
		return this == Ascending ? Descending : Ascending;
	}
}
