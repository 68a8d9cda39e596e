package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;

/** A document of conditions, each a key (field, operator, column or aggregate) and its value. */
public class Filter extends Expression {
    private final List<Pair<Condition, Expression>> entries = new ArrayList<>();

    public Filter() {
        super(null);
    }

    public static Filter of(Condition condition, Expression value) {
        return new Filter().add(condition, value);
    }

    public Filter add(Condition condition, Expression value) {
        entries.add(new Pair<>(condition, value));
        return this;
    }

    public List<Pair<Condition, Expression>> getEntries() {
        return entries;
    }

    /** One ORDER BY term: the column or aggregate with its direction, 1 or -1. */
    public static Filter collate(Expression expr, Literal direction) {
        if (expr instanceof ColumnRef)
            return of(Condition.forColumn((ColumnRef) expr), direction);
        if (expr instanceof Aggregate)
            return of(Condition.forAggregate((Aggregate) expr), direction);
        throw new IllegalArgumentException("ORDER BY supports only column names and aggregates");
    }

    /** The entries of all filters in one, in order. */
    public static Filter all(List<Filter> filters) {
        Filter all = new Filter();
        filters.forEach(f -> all.entries.addAll(f.entries));
        return all;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitFilter(this);
        entries.forEach(e -> visitor.visitCondition(e.getFirst(), e.getSecond()));
        visitor.leaveFilter(this);
    }
}
