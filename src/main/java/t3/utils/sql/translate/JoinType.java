package t3.utils.sql.translate;

/** How a table of FROM joins the ones before it: a comma or CROSS JOIN, [INNER] JOIN, LEFT JOIN. */
public enum JoinType {
    CROSS, INNER, LEFT
}
