package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.List;

import t3.utils.grammar.context.SqlParser;

/** GROUP BY as a list of its expressions, and HAVING as a condition. */
public class GroupByVisitor extends BaseExpressionVisitor {
    public GroupByVisitor(String tableName) {
        super(tableName);
    }

    @Override
    public Object visitGroupBy(SqlParser.GroupByContext ctx) {
        List<Expression> list = new ArrayList<>();
        ctx.expr().forEach(e -> list.add(expr(e)));
        return new ListLiteral(list);
    }

    @Override
    public Object visitHaving(SqlParser.HavingContext ctx) {
        return expr(ctx.expr());
    }
}
