/*
 * Turns an ORDER BY clause into one Filter that combines one collation Filter per ordering term,
 * each pairing the term's expression with a direction literal. visitOrderBy and visitOrderingTerm
 * are the visitor entry points, and they hand off to visitValueList and visitCollation.
 */
package t3.utils.sql.translate;

import java.util.stream.Collectors;

import t3.utils.grammar.context.SqlParser.OrderByContext;
import t3.utils.grammar.context.SqlParser.OrderingTermContext;

public class ExpressionVisitor extends BaseExpressionVisitor {
    public ExpressionVisitor(String tableName) {
        super(tableName);
    }

    /**
     * The expression is visited first, so its errors surface before the COLLATE check. The
     * direction is -1 when DESC is present, otherwise 1.
     */
    public Expression visitCollation(OrderingTermContext ctx) {
        Expression expr = (Expression) visit(ctx.expr());

        if (ctx.K_COLLATE() != null)
            throw new ExpressionException(tableName, ctx, "COLLATION clause is not supported");

        try {
            return Filter.collate(expr, Literal.ofValue(ctx.K_DESC() != null ? -1 : 1));
        } catch (Exception e) {
            throw new ExpressionException(tableName, ctx, e);
        }
    }

    public Expression visitValueList(OrderByContext ctx) {
        // Terms keep their written order, and a term whose visit yields something other than a
        // Filter fails the cast with ClassCastException.
        return Filter.all(ctx.orderingTerm().stream().map(this::visit).map(Filter.class::cast).collect(Collectors.toList()));
    }

    @Override
    public Object visitOrderBy(OrderByContext ctx) {
        return visitValueList(ctx);
    }

    @Override
    public Object visitOrderingTerm(OrderingTermContext ctx) {
        return visitCollation(ctx);
    }
}
