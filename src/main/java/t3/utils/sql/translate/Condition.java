package t3.utils.sql.translate;

/**
 * The factory methods pick the subclass: a field name gives Comparison, a column gives ColumnCondition,
 * and an aggregate gives AggregateCondition.
 */
public abstract class Condition {

    abstract void accept(Visitor visitor, Expression expr);

    public static Condition forField(String field) { return new Comparison(field); }

    public static Condition forColumn(ColumnRef column) { return new ColumnCondition(column); }

    public static Condition forAggregate(Aggregate aggregate) { return new AggregateCondition(aggregate); }
}
