/*
 * Optional callbacks for column selection and hiding; both default to doing nothing.
 */
package t3.utils.columns;

public interface ColumnListener {
    @SuppressWarnings("EmptyMethod")
    default void onColumnSelected() {
    }

    @SuppressWarnings("EmptyMethod")
    default void onColumnHidden() {
    }
}
