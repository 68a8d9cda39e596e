package t3.utils.sql.translate;

import org.bson.Document;

/**
 * Turns WHERE or ORDER BY into a document. Before grouping, a column key is its field path and a
 * column value "$path"; after grouping (grouped), keys name the grouped columns and aggregates of
 * the result.
 */
public class FilterClause extends ClauseBuilder {
    private final String clauseName;
    private final boolean grouped;

    public FilterClause(Query query, String clauseName, boolean grouped) {
        super(query);
        this.clauseName = clauseName;
        this.grouped = grouped;
    }

    @Override
    protected String clauseName() {
        return clauseName;
    }

    public Document finish(Expression expr) {
        expr.accept(this);
        return (Document) getResult();
    }

    @Override
    void visitLiteral(Literal x) {
        emit(x.getRawValue());
    }

    @Override
    void visitColumnRef(ColumnRef x) {
        checkColumn(x);
        emit("$" + x.getPath());
    }

    @Override
    void visitAggregate(Aggregate x) {
        throw new IllegalArgumentException(clauseName + " clause may not use " + x + "; use HAVING");
    }

    @Override
    void visitComparison(Comparison x, Expression expr) {
        emit(x.getOperator());
    }

    @Override
    void visitColumnCondition(ColumnCondition x, Expression expr) {
        ColumnRef column = x.getColumn();
        if (grouped) {
            emit(getQuery().outputName(column));
        } else {
            checkColumn(column);
            emit(column.getPath());
        }
    }

    @Override
    void visitAggregateCondition(AggregateCondition x, Expression expr) {
        if (!grouped)
            throw new IllegalArgumentException(clauseName + " clause may not use " + x.getAggregate() + " without GROUP BY");
        emit(getQuery().outputName(x.getAggregate()));
    }
}
