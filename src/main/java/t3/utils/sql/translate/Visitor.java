/*
 * The base of the clause builders. Every hook is empty, so a subclass overrides only the nodes it
 * handles. Filter and ListLiteral drive the walk through their own accept methods, which call the
 * enter, element and leave hooks in order.
 */
package t3.utils.sql.translate;

/** Walks the expressions of a translated query; each clause builder overrides what it needs. */
public abstract class Visitor {

    void visitExpression(Expression x) {
        x.accept(this);
    }

    void visitListLiteral(ListLiteral x) {
    }

    void leaveListLiteral(ListLiteral x) {
    }

    void visitFilter(Filter x) {
    }

    void leaveFilter(Filter x) {
    }

    void visitCondition(Condition x, Expression expr) {
        // The key is visited before its value, so a builder sees the operator, field or aggregate
        // before the operand it applies to.
        x.accept(this, expr);
        expr.accept(this);
    }

    void visitLiteral(Literal x) {
    }

    void visitColumnRef(ColumnRef x) {
    }

    void visitAggregate(Aggregate x) {
    }

    void visitComparison(Comparison x, Expression expr) {
    }

    void visitColumnCondition(ColumnCondition x, Expression expr) {
    }

    void visitAggregateCondition(AggregateCondition x, Expression expr) {
    }

    void visitTableRef(TableRef x) {
    }
}
