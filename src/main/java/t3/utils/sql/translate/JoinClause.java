/*
 * Checks one table's ON expression and gathers the columns it references. addJoin allows a missing
 * ON only for CROSS joins and otherwise walks it. Column references and column conditions are
 * collected. Any literal, or any comparison other than $eq, throws NotImplementedException, so
 * only column-to-column equality such as ON t1.a = t2.b gets through.
 */
package t3.utils.sql.translate;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.NotImplementedException;

public class JoinClause extends ClauseBuilder {

    @Override
    protected String clauseName() {
        return "JOIN";
    }

    public JoinClause(Query query) {
        super(query);
    }

    /**
     * Filled per instance; FromClause creates a new JoinClause for each table.
     */
    private Set columns = new HashSet();

    public void addJoin(TableRef table) {
        Filter on = table.getOn();
        if (on == null) {
            if (table.getJoinType() != JoinType.CROSS)
                throw new IllegalArgumentException(table.getJoinType() + " JOIN requires an ON expression");
        } else {
            on.accept(this);
        }

        table.collectColumns(columns);
    }

    @Override
    void visitLiteral(Literal x) {
        rejectUnsupported();
    }

    @Override
    void visitColumnRef(ColumnRef x) {
        columns.add(x);
    }

    @Override
    void visitComparison(Comparison x, Expression nonLiteral) {
        if (!x.getOperator().equals("$eq"))
            rejectUnsupported();
    }

    @Override
    void visitColumnCondition(ColumnCondition x, Expression expr) {
        columns.add(x.getColumn());
    }

    private void rejectUnsupported() {
        throw new NotImplementedException(clauseName() + " clause currently supports only a single field comparison, e.g. ON t1.a = t2.b");
    }
}
