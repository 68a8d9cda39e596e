/*
 * Immutable pairing of one row item with one column, naming a single cell.
 */
package t3.utils.columns;

public class ColumnBinding {

	private final Object item;
	private final ColumnSpec column;

	public ColumnBinding(Object item, ColumnSpec column) {
		this.item = item;
		this.column = column;
	}

	public Object getItem() {
		return item;
	}

	public ColumnSpec getColumn() {
		return column;
	}

}
