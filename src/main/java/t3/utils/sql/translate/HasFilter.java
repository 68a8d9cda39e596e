/*
 * Lets a node expose an optional filter; hasFilter tests getFilter for null.
 */
package t3.utils.sql.translate;

public interface HasFilter {

    Filter getFilter();

    default boolean hasFilter() { return getFilter() != null; }
}
