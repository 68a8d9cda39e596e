package t3.utils.sql.translate;

import java.util.List;

/** A list of expressions: the result columns, GROUP BY, FROM, the operands of $and/$or/$in. */
public class ListLiteral extends Expression {

    public ListLiteral(List elements) {
        super(elements);
    }

    public List<Expression> getElements() {
        return (List<Expression>) getRawValue();
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitListLiteral(this);
        getElements().forEach(visitor::visitExpression);
        visitor.leaveListLiteral(this);
    }
}
