package t3.utils.sql.translate;

/** A key written as it stands: an operator such as "$eq" or "$and". */
public class Comparison extends Condition {
    private final String operator;

    Comparison(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    void accept(Visitor visitor, Expression expr) {
        visitor.visitComparison(this, expr);
    }
}
