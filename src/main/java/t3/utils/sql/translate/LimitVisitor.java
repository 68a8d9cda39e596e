/*
 * Reads a LIMIT clause into a (limit, offset) pair of non-negative Longs. The offset is null when
 * only one number is given.
 */
package t3.utils.sql.translate;

import org.apache.commons.math3.util.Pair;

import t3.utils.grammar.context.SqlParser;

/** LIMIT n [OFFSET m], or LIMIT m, n, as the pair (limit, offset). */
public class LimitVisitor extends BaseExpressionVisitor {
    public LimitVisitor(String tableName) {
        super(tableName);
    }

    public Pair<Long, Long> parseLimit(SqlParser.LimitContext ctx) {
        Long first = number(ctx.expr(0));
        Long second = ctx.expr().size() > 1 ? number(ctx.expr(1)) : null;
        // With OFFSET, or with a single number, the order stays as written. Without OFFSET, LIMIT
        // 5, 10 is swapped to limit 10, offset 5.
        return ctx.K_OFFSET() != null || second == null ? new Pair<>(first, second) : new Pair<>(second, first);
    }

    private Long number(SqlParser.ExprContext ctx) {
        Object v = expr(ctx).getRawValue();
        if (!(v instanceof Long) || (Long) v < 0)
            throw new ExpressionException(tableName, ctx, "LIMIT and OFFSET need a whole number");
        return (Long) v;
    }
}
