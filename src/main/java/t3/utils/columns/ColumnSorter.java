/*
 * Says per column index whether sorting applies, and compares two rows by that column.
 */
package t3.utils.columns;

public interface ColumnSorter {

	boolean isSortable(int columnIndex);

	int compareColumn(int columnIndex, Object o1, Object o2);
}
