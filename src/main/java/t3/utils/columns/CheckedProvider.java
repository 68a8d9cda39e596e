/*
 * Reads and writes a check mark for each row element.
 */
package t3.utils.columns;

public interface CheckedProvider {

	boolean isChecked(Object element);

	void setChecked(Object element, boolean value);
}
