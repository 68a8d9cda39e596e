package t3.utils.sqlexport.mongomappings;

/** How the values of a mapped object or array reach the SQL tables. */
public interface Relationship {
}
