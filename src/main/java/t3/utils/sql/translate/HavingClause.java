/*
 * Translates a HAVING expression into a BSON document and records on the query the aggregates and
 * GROUP BY columns it uses. A condition's key comes from its comparison operator and its value
 * from a nested literal. Column and aggregate conditions are checked before they are recorded. A
 * clause that is only a constant, identifier or aggregate is rejected, and a column or aggregate
 * in value position is not supported.
 */
package t3.utils.sql.translate;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.NotImplementedException;
import org.bson.Document;

public class HavingClause extends ClauseBuilder {
    @Override
    protected String clauseName() {
        return "HAVING";
    }


    public HavingClause(Query query) {
        super(query);
    }

    Set aggregates = new HashSet();
    Set groupColumns = new HashSet();

    public void finish(Expression expr) {
        expr.accept(this);
        Object filter = getResult();
        // A top-level Filter leaves a Document as the result. Any other shape, or a walk that
        // emits nothing and leaves null, fails here.
        if (!(filter instanceof Document))
            throw new IllegalArgumentException(clauseName() + " clause must have produced a document");
        getQuery().setHavingDocument((Document) filter);
        getQuery().setAggregates(aggregates);
        getQuery().setGroupColumns(groupColumns);
    }

    @Override
    void visitLiteral(Literal x) {
        // Depth 0 means no container is open, so this literal would be the whole clause.
        if (depth() == 0)
            throw new IllegalArgumentException(clauseName() + " clause may not be just a constant value");
        emit(x.getRawValue());
    }

    @Override
    void visitColumnRef(ColumnRef x) {
        if (depth() == 0)
            throw new IllegalArgumentException(clauseName() + " clause may not be just an identifier");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + x);
    }

    @Override
    void visitAggregate(Aggregate x) {
        if (depth() == 0)
            throw new IllegalArgumentException(clauseName() + " clause may not be just an aggregate");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + x);
    }

    @Override
    void visitComparison(Comparison x, Expression nonLiteral) { emit(x.getOperator()); }

    @Override
    void visitColumnCondition(ColumnCondition x, Expression expr) {
        ColumnRef lhs = x.getColumn();
        checkColumn(lhs);
        checkInGroupBy(lhs);
        groupColumns.add(lhs);
        emit(x.getExpression());
    }

    @Override
    void visitAggregateCondition(AggregateCondition x, Expression expr) {
        Aggregate agg = x.getAggregate();
        checkAggregate(agg);
        aggregates.add(agg);
        emit(x.getExpression());
    }

    private void checkInGroupBy(ColumnRef col) {
        // Passes as soon as a GROUP BY column equals col or names the same column, and throws when
        // none does, including when the set is empty.
        for (ColumnRef group : (Set<ColumnRef>) getQuery().getGroupBy()) {
            if (!group.equals(col) && !group.isSameColumn(col))
                continue;
            return;
        }
        throw new IllegalArgumentException(col + " must be present in GROUP BY");
    }
}
