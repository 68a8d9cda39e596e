/*
 * Builds the select list as a plain java List, with one expression per result column, each
 * translated by expr. A bare * or table.* becomes a ColumnRef whose field is *. An alias is stored
 * on the column or aggregate it names.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.List;

import t3.utils.grammar.context.SqlParser;

/** The result columns: a list of columns (* as a column named *), and aggregates, with their aliases. */
public class ListExpressionVisitor extends BaseExpressionVisitor {
    public ListExpressionVisitor(String tableName) {
        super(tableName);
    }

    @Override
    public Object visitResultColumns(SqlParser.ResultColumnsContext ctx) {
        List<Expression> list = new ArrayList<>();
        ctx.resultColumn().forEach(c -> list.add((Expression) visit(c)));
        return list;
    }

    @Override
    public Object visitResultColumn(SqlParser.ResultColumnContext ctx) {
        if (ctx.expr() == null)
            return new ColumnRef(ctx.tableName() == null ? null : unquote(ctx.tableName().getText()), "*");
        Expression e = expr(ctx.expr());
        // An alias on anything other than a column or an aggregate is dropped without an error,
        // although the expression itself is still returned.
        if (ctx.alias() != null) {
            String alias = unquote(ctx.alias().getText());
            if (e instanceof ColumnRef)
                ((ColumnRef) e).setAlias(alias);
            else if (e instanceof Aggregate)
                ((Aggregate) e).setAlias(alias);
        }
        return e;
    }
}
