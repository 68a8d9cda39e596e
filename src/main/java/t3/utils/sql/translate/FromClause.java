/*
 * Checks a FROM clause and records its tables on the query. finish walks the expression, which
 * reaches visitTableRef once per table; that rejects a repeated name, checks the table's ON
 * expression through a fresh JoinClause and appends the table to joins. finish then requires at
 * least one table, stores the list and checks every table's columns. It accepts only chains in
 * which each non-CROSS table joins one column of its own to one column of a table seen earlier.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class FromClause extends ClauseBuilder {

    @Override
    protected String clauseName() {
        return "FROM";
    }

    public FromClause(Query query) {
        super(query);
    }

    private List<TableRef> joins = new ArrayList<>();
    private Set tableNames = new HashSet();

    public void finish(Expression expr) {
        expr.accept(this);
        if (joins.isEmpty()) throw new IllegalArgumentException(clauseName() + " clause may not be empty");
        getQuery().setTables(joins);
        joins.forEach(table -> table.getColumns().forEach(this::checkColumn));

        // Verify joins are well-formed
        HashSet set = new HashSet();
        // Tables are walked in FROM order, and set grows as names become known. For t1 JOIN t2 ON
        // t1.a = t2.b with t1 already in set, t2.b counts as self and t1.a as other, so the join
        // passes. An ON that names a table listed later is rejected.
        joins.forEach(table -> {
            if (table.getJoinType() == JoinType.CROSS) {
                set.add(table.getTableName());
            } else {
                AtomicInteger self = new AtomicInteger(0);
                AtomicInteger others = new AtomicInteger(0);
                table.getColumns().forEach(col -> {
                    String tableName = col.getTable();

                    if (tableName.equals(table.getTableName())) {
                        self.incrementAndGet();
                        set.add(tableName);
                    } else if (set.contains(tableName)) {
                        others.incrementAndGet();
                    } else {
                        rejectUnsupported();
                    }
                });

                if (self.get() != 1 || others.get() != 1)
                    rejectUnsupported();
            }
        });
    }

    @Override
    void visitTableRef(TableRef x) {

        // Check for duplicates
        String tableName = x.getTableName();
        if (tableNames.contains(tableName)) {
            throw new IllegalArgumentException(clauseName() + " clause contains more than one reference to " + tableName);
        } else {
            tableNames.add(tableName);
        }

        // Process ON join clause
        JoinClause joinClause = new JoinClause(getQuery());
        joinClause.addJoin(x);
        joins.add(x);
    }

    private void rejectUnsupported() {
        throw new IllegalArgumentException(clauseName() + " clause currently supports JOIN expressions which reference only previously encountered tables, e.g.\n" +
                "FROM t1 JOIN t2 ON t1.a = t2.b JOIN t3 ON t2.c = t3.d");
    }
}
