/*
 * Each visit method returns an Expression built from this package's classes. Comparisons go
 * through compare, which in normal form makes the column or aggregate the key. AND and OR chains
 * are flattened into one list, and errors become ExpressionExceptions tagged with tableName and
 * the failing context.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;

import t3.utils.grammar.context.SqlBaseVisitor;
import t3.utils.grammar.context.SqlParser;

/**
 * Turns SQL expressions into expressions of the query: a comparison col op value becomes
 * {col: {$op: value}}, AND/OR/NOT become $and/$or/$nor, IN, LIKE, BETWEEN and IS [NOT] NULL their
 * query operators. In $expr form (a column compared with a column) a comparison becomes
 * {$op: [col, value]}.
 */
public class BaseExpressionVisitor extends SqlBaseVisitor<Object> {
    protected final String tableName;
    /**
     * When true, compare builds {op: [lhs, rhs]} without swapping sides, NOT becomes $not, and IN,
     * LIKE and BETWEEN are refused.
     */
    protected boolean exprForm;

    public BaseExpressionVisitor(String tableName) {
        this.tableName = tableName;
    }

    protected Expression expr(ParseTree ctx) {
        return (Expression) visit(ctx);
    }

    /** A name without its quotes. */
    static String unquote(String name) {
        char c = name.charAt(0);
        if (c == '"' || c == '`' || c == '\'')
            return name.substring(1, name.length() - 1).replace("" + c + c, "" + c);
        if (c == '[')
            return name.substring(1, name.length() - 1);
        return name;
    }

    @Override
    public Object visitLiteral(SqlParser.LiteralContext ctx) {
        if (ctx.STRING_LITERAL() != null)
            return Literal.ofValue(unquote(ctx.getText()));
        if (ctx.K_NULL() != null)
            return Literal.ofValue(null);
        if (ctx.K_TRUE() != null || ctx.K_FALSE() != null)
            return Literal.ofValue(ctx.K_TRUE() != null);
        String n = ctx.getText();
        // A number of digits only becomes a Long and anything else a Double, so 42 gives 42L and
        // 4.5 gives 4.5.
        return Literal.ofValue(n.matches("\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n));
    }

    @Override
    public Object visitColumnExpr(SqlParser.ColumnExprContext ctx) {
        return new ColumnRef(ctx.tableName() == null ? null : unquote(ctx.tableName().getText()), unquote(ctx.columnName().getText()));
    }

    @Override
    public Object visitFunctionExpr(SqlParser.FunctionExprContext ctx) {
        if (ctx.K_DISTINCT() != null)
            throw new ExpressionException(tableName, ctx, "DISTINCT in an aggregate is not supported");
        try {
            // COUNT(*) has no expr, so its argument is null. An unknown function name, or AVG of a
            // non-column, throws IllegalArgumentException, which is rethrown with this context.
            return Aggregate.of(ctx.functionName().getText(), ctx.expr() == null ? null : expr(ctx.expr()));
        } catch (IllegalArgumentException e) {
            throw new ExpressionException(tableName, ctx, e);
        }
    }

    @Override
    public Object visitParenExpr(SqlParser.ParenExprContext ctx) {
        return visit(ctx.expr());
    }

    @Override
    public Object visitUnaryExpr(SqlParser.UnaryExprContext ctx) {
        Expression e = expr(ctx.expr());
        if (!(e.getRawValue() instanceof Number) || !(e instanceof Literal))
            throw new ExpressionException(tableName, ctx, "sign applies only to numbers");
        Number n = (Number) e.getRawValue();
        if (ctx.op.getText().equals("+"))
            return e;
        // Minus keeps the number's kind: -5 stays a Long and -2.5 a Double.
        return Literal.ofValue(n instanceof Long ? (Object) (-n.longValue()) : (Object) (-n.doubleValue()));
    }

    @Override
    public Object visitCompareExpr(SqlParser.CompareExprContext ctx) {
        String op;
        switch (ctx.op.getText()) {
        case "<": op = "$lt"; break;
        case "<=": op = "$lte"; break;
        case ">": op = "$gt"; break;
        case ">=": op = "$gte"; break;
        case "!=": case "<>": op = "$ne"; break;
        // Any other operator, such as =, maps to $eq.
        default: op = "$eq";
        }
        return compare(ctx, expr(ctx.expr(0)), op, expr(ctx.expr(1)));
    }

    /**
     * OPS and FLIPPED are index-aligned: FLIPPED holds the operator that means the same with the
     * sides swapped, so $lt at index 0 becomes $gt.
     */
    private static final List<String> OPS = List.of("$lt", "$lte", "$gt", "$gte", "$eq", "$ne");
    private static final List<String> FLIPPED = List.of("$gt", "$gte", "$lt", "$lte", "$eq", "$ne");

    /** {column: {op: value}}, the column (or aggregate) taken from either side; {op: [lhs, rhs]} in $expr form. */
    protected Expression compare(ParserRuleContext ctx, Expression lhs, String op, Expression rhs) {
        if (exprForm)
            return Filter.of(Condition.forField(op), new ListLiteral(List.of(lhs, rhs)));
        // A literal on the left is moved right so the column becomes the key: 10 < price becomes
        // {price: {$gt: 10}}. With literals on both sides nothing is swapped, and key throws.
        if (lhs instanceof Literal && !(rhs instanceof Literal)) {
            Expression t = lhs;
            lhs = rhs;
            rhs = t;
            op = FLIPPED.get(OPS.indexOf(op));
        }
        return Filter.of(key(ctx, lhs), Filter.of(Condition.forField(op), rhs));
    }

    private Condition key(ParserRuleContext ctx, Expression e) {
        if (e instanceof ColumnRef)
            return Condition.forColumn((ColumnRef) e);
        if (e instanceof Aggregate)
            return Condition.forAggregate((Aggregate) e);
        throw new ExpressionException(tableName, ctx, "a comparison needs a column or an aggregate on one side");
    }

    private void notInExprForm(ParserRuleContext ctx, String what) {
        if (exprForm)
            throw new ExpressionException(tableName, ctx, what + " cannot stand beside a comparison of two columns");
    }

    @Override
    public Object visitIsExpr(SqlParser.IsExprContext ctx) {
        // IS NULL becomes {col: {$eq: null}} and IS NOT NULL becomes {col: {$ne: null}}.
        return compare(ctx, expr(ctx.expr(0)), ctx.K_NOT() != null ? "$ne" : "$eq", expr(ctx.expr(1)));
    }

    @Override
    public Object visitInExpr(SqlParser.InExprContext ctx) {
        notInExprForm(ctx, "IN");
        List<Expression> values = new ArrayList<>();
        // The first operand is the column, and the rest, from index 1, are the listed values, so a
        // IN (1, 2) gives {a: {$in: [1, 2]}}.
        for (int i = 1; i < ctx.expr().size(); i++)
            values.add(expr(ctx.expr(i)));
        return Filter.of(key(ctx, expr(ctx.expr(0))), Filter.of(Condition.forField(ctx.K_NOT() != null ? "$nin" : "$in"), new ListLiteral(values)));
    }

    @Override
    public Object visitLikeExpr(SqlParser.LikeExprContext ctx) {
        notInExprForm(ctx, "LIKE");
        Expression pattern = expr(ctx.expr(1));
        if (!(pattern instanceof StringLiteral))
            throw new ExpressionException(tableName, ctx, "LIKE needs a string pattern");
        Literal regex = PatternLiteral.ofLike(((StringLiteral) pattern).getValue());
        // Without NOT the regex stands as the column's whole value; NOT wraps it as {$not: regex}.
        return Filter.of(key(ctx, expr(ctx.expr(0))), ctx.K_NOT() != null ? Filter.of(Condition.forField("$not"), regex) : regex);
    }

    @Override
    public Object visitBetweenExpr(SqlParser.BetweenExprContext ctx) {
        notInExprForm(ctx, "BETWEEN");
        // x BETWEEN 1 AND 5 gives {x: {$gte: 1, $lte: 5}}, with both bounds inclusive; NOT wraps
        // the range in $not.
        Filter range = Filter.of(Condition.forField("$gte"), expr(ctx.expr(1))).add(Condition.forField("$lte"), expr(ctx.expr(2)));
        return Filter.of(key(ctx, expr(ctx.expr(0))), ctx.K_NOT() != null ? Filter.of(Condition.forField("$not"), range) : range);
    }

    @Override
    public Object visitNotExpr(SqlParser.NotExprContext ctx) {
        Expression e = expr(ctx.expr());
        // Outside $expr form, NOT becomes $nor of the single operand, which matches the documents
        // the operand does not match.
        return exprForm ? Filter.of(Condition.forField("$not"), new ListLiteral(List.of(e))) : Filter.of(Condition.forField("$nor"), new ListLiteral(List.of(e)));
    }

    @Override
    public Object visitAndExpr(SqlParser.AndExprContext ctx) {
        return junction("$and", ctx.expr());
    }

    @Override
    public Object visitOrExpr(SqlParser.OrExprContext ctx) {
        return junction("$or", ctx.expr());
    }

    /** $and or $or of the operands, a nested junction of the same kind flattened. */
    private Expression junction(String op, List<SqlParser.ExprContext> operands) {
        List<Expression> list = new ArrayList<>();
        for (SqlParser.ExprContext operand : operands) {
            Expression e = expr(operand);
            // An operand that is itself a one-entry junction with the same operator is spliced in:
            // a=1 AND (b=2 AND c=3) gives one $and of three filters, while an OR inside an AND
            // stays nested.
            if (e instanceof Filter && ((Filter) e).getEntries().size() == 1 && ((Filter) e).getEntries().get(0).getFirst() instanceof Comparison
                && ((Comparison) ((Filter) e).getEntries().get(0).getFirst()).getOperator().equals(op))
                list.addAll(((ListLiteral) ((Filter) e).getEntries().get(0).getSecond()).getElements());
            else
                list.add(e);
        }
        return Filter.of(Condition.forField(op), new ListLiteral(list));
    }
}
