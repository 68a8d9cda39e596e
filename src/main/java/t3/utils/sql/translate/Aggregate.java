package t3.utils.sql.translate;

import org.bson.Document;

/** COUNT, SUM, MIN, MAX or AVG of a column: a $group accumulator. */
public abstract class Aggregate extends Expression {
    private final Expression argument;
    private String alias;

    protected Aggregate(Expression argument) {
        super(null);
        this.argument = argument;
    }

    /** The aggregate of this SQL function name; argument is null for COUNT(*). */
    public static Aggregate of(String function, Expression argument) {
        switch (function.toUpperCase()) {
        case "COUNT":
            return new CountAggregate(argument);
        case "SUM":
            return new SumAggregate(argument);
        case "MIN":
            return new MinAggregate(argument);
        case "MAX":
            return new MaxAggregate(argument);
        case "AVG":
            return new AvgAggregate(argument);
        default:
            throw new IllegalArgumentException("function " + function + " is not supported");
        }
    }

    protected static boolean isIdentifier(Expression argument) {
        return argument instanceof ColumnRef;
    }

    public Expression getArgument() {
        return argument;
    }

    /** The argument's field path in the documents. */
    protected String getFieldName() {
        return ((ColumnRef) argument).getPath();
    }

    public abstract String functionName();

    public abstract Document toDocument();

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /** The field of the $group output: the SQL text, as COUNT(*) or SUM(price). */
    public String getName() {
        return functionName() + "(" + (argument == null ? "*" : ((ColumnRef) argument).getPath().replace('.', '_')) + ")";
    }

    public String getOutputName() {
        return alias != null ? alias : getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Aggregate && getName().equals(((Aggregate) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitAggregate(this);
    }
}
