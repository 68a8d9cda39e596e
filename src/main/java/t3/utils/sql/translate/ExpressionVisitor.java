package t3.utils.sql.translate;

import java.util.stream.Collectors;

import t3.utils.grammar.context.AssignStmtContext;
import t3.utils.grammar.context.ParamListContext;

public class ExpressionVisitor extends BaseExpressionVisitor {
    public ExpressionVisitor(String tableName) {
        super(tableName);
    }

    /**
     * The expression is visited first, so its errors surface before the terminal47 check. The
     * direction is -1 when terminal62 is present, otherwise 1.
     */
    public Expression visitCollation(AssignStmtContext ctx) {
        Expression expr = (Expression) visit(ctx.getExpr());

        if (ctx.getTerminal47() != null)
            throw new ExpressionException(tableName, ctx, "COLLATION clause is not supported");

        try {
            return Filter.collate(expr, Literal.ofValue(ctx.getTerminal62() != null ? -1 : 1));
        } catch (Exception e) {
            throw new ExpressionException(tableName, ctx, e);
        }
    }

    /**
     * Every element must visit to a Filter, or the cast throws. The filters are combined with
     * Filter.all.
     */
    public Expression visitValueList(ParamListContext ctx) {
        return Filter.all(ctx.getExpressions().stream().map(this::visit).map(Filter.class::cast).collect(Collectors.toList()));
    }

    @Override
    public Object visitValueListAny(ParamListContext ctx) {
        return visitValueList(ctx);
    }

    @Override
    public Object visitCollationAny(AssignStmtContext ctx) {
        return visitCollation(ctx);
    }
}
