package t3.utils.widgets;

/** The column order and widths of a table, as saved by {@link ControlUtils#saveState}. */
public class TableState {
	final int[] order;
	final int[] widths;

	TableState(int[] order, int[] widths) {
		this.order = order;
		this.widths = widths;
	}
}
