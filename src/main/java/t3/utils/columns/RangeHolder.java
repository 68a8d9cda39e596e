/*
 * Holds a PageRange; its constructor is private, so instances come only from inside the class.
 */
package t3.utils.columns;

public class RangeHolder {

	private PageRange range;

	private RangeHolder() {

	}
}
