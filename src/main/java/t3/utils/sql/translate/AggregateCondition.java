package t3.utils.sql.translate;

/** A key naming an aggregate, as in HAVING SUM(price) > 10. */
public class AggregateCondition extends Condition {
    private final Aggregate aggregate;

    AggregateCondition(Aggregate aggregate) {
        this.aggregate = aggregate;
    }

    public Aggregate getAggregate() {
        return aggregate;
    }

    /** The field that holds the aggregate's value after $group. */
    public String getExpression() {
        return aggregate.getName();
    }

    @Override
    void accept(Visitor visitor, Expression expr) {
        visitor.visitAggregateCondition(this, expr);
    }
}
