/*
 * Turns the FROM clause of the parse tree into a ListLiteral of TableRef nodes by walking the
 * clause's children from left to right. Each join operator sets the join type for the tables that
 * come after it. An ON constraint directly after a table is translated with expr, and it must
 * yield a Filter. The first table keeps the starting type CROSS.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.List;

import t3.utils.grammar.context.SqlParser;

/** FROM as a list of tables, each with its join type and ON condition. */
public class FromVisitor extends BaseExpressionVisitor {
    public FromVisitor(String tableName) {
        super(tableName);
    }

    @Override
    public Object visitFrom(SqlParser.FromContext ctx) {
        List<Expression> tables = new ArrayList<>();
        JoinType type = JoinType.CROSS;
        // children in order: table (joinOperator table joinConstraint?)*; an ON belongs to the table before it
        for (int i = 0; i < ctx.getChildCount(); i++) {
            if (ctx.getChild(i) instanceof SqlParser.JoinOperatorContext) {
                SqlParser.JoinOperatorContext op = (SqlParser.JoinOperatorContext) ctx.getChild(i);
                if (op.K_NATURAL() != null)
                    throw new ExpressionException(tableName, op, "NATURAL JOIN is not supported");
                // LEFT takes precedence. Otherwise a JOIN keyword without CROSS gives INNER, and a
                // comma or CROSS JOIN gives CROSS. The type is never reset, so it carries over to
                // later tables until another operator changes it.
                type = op.K_LEFT() != null ? JoinType.LEFT : op.K_JOIN() != null && op.K_CROSS() == null ? JoinType.INNER : JoinType.CROSS;
            } else if (ctx.getChild(i) instanceof SqlParser.TableContext) {
                SqlParser.TableContext t = (SqlParser.TableContext) ctx.getChild(i);
                Filter on = null;
                if (i + 1 < ctx.getChildCount() && ctx.getChild(i + 1) instanceof SqlParser.JoinConstraintContext) {
                    SqlParser.JoinConstraintContext c = (SqlParser.JoinConstraintContext) ctx.getChild(i + 1);
                    Expression e = expr(c.expr());
                    if (!(e instanceof Filter))
                        throw new ExpressionException(tableName, c, "ON must be a comparison");
                    on = (Filter) e;
                }
                // The alias, when present, becomes the name that the other clauses use for this
                // table.
                tables.add(new TableRef(unquote(t.tableName().getText()), t.alias() == null ? null : unquote(t.alias().getText()), type, on));
            }
        }
        return new ListLiteral(tables);
    }
}
