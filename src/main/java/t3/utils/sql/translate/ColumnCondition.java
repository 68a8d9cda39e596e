package t3.utils.sql.translate;

/** A key naming a column of a table. */
public class ColumnCondition extends Condition {
    private final ColumnRef column;

    ColumnCondition(ColumnRef column) {
        this.column = column;
    }

    public ColumnRef getColumn() {
        return column;
    }

    /** Where a grouped column stands after $group: in the group key. */
    public String getExpression() {
        return "_id." + column.getOutputName();
    }

    @Override
    void accept(Visitor visitor, Expression expr) {
        visitor.visitColumnCondition(this, expr);
    }
}
