package t3.utils.sql.translate;

/** A node of a translated SQL expression: a literal, a column, an aggregate, a list or a filter. */
public abstract class Expression {
    private final Object rawValue;

    protected Expression(Object rawVal) {
        this.rawValue = rawVal;
    }

    public Object getRawValue() {
        return rawValue;
    }

    public abstract void accept(Visitor visitor);
}
