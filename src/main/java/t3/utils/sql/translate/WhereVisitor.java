package t3.utils.sql.translate;

import t3.utils.grammar.context.SqlParser;

/** WHERE as a filter; once resolved as pending (a column compared with a column) as {$expr: ...}. */
public class WhereVisitor extends BaseExpressionVisitor {
    public WhereVisitor(String tableName) {
        super(tableName);
    }

    public void resolvePending(boolean pending) {
        exprForm = pending;
    }

    @Override
    public Object visitWhere(SqlParser.WhereContext ctx) {
        Expression e = expr(ctx.expr());
        if (!(e instanceof Filter))
            throw new ExpressionException(tableName, ctx, "WHERE clause must be a condition");
        return exprForm ? Filter.of(Condition.forField("$expr"), e) : e;
    }
}
