/*
 * Translates one parsed SQL statement into a Query. translate builds the parser, takes the
 * statement and visits it, and dispatch lands in a visit override that calls the matching
 * translate method. Only SELECT is translated: translateSelect handles the outer statement with
 * its ORDER BY and LIMIT, and buildSelect assembles one select core by giving each clause to its
 * own helper visitor. Every other statement kind throws UnsupportedStatementException. Failures
 * are passed through error together with the parse context of the part that failed.
 */
package t3.utils.sql.translate;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.apache.commons.math3.util.Pair;

import t3.utils.grammar.context.SqlParser;
import t3.utils.grammar.context.SqlParser.InsertContext;
import t3.utils.grammar.context.SqlParser.ReindexContext;
import t3.utils.grammar.context.SqlParser.ReleaseContext;
import t3.utils.grammar.context.SqlParser.RollbackContext;
import t3.utils.grammar.context.SqlParser.WhereContext;
import t3.utils.grammar.context.SqlParser.LimitContext;
import t3.utils.grammar.context.SqlParser.VacuumContext;
import t3.utils.grammar.context.SqlParser.UpdateContext;
import t3.utils.grammar.context.SqlParser.FromContext;
import t3.utils.grammar.context.SqlParser.SelectCoreContext;
import t3.utils.grammar.context.SqlParser.PragmaContext;
import t3.utils.grammar.context.SqlParser.SavepointContext;
import t3.utils.grammar.context.SqlParser.SelectContext;
import t3.utils.grammar.context.SqlParser.OrderByContext;
import t3.utils.grammar.context.SqlParser.ResultColumnsContext;
import t3.utils.grammar.context.SqlParser.GroupByContext;
import t3.utils.grammar.context.SqlParser.HavingContext;
import t3.utils.grammar.context.SqlParser.AlterTableContext;
import t3.utils.grammar.context.SqlParser.CreateIndexContext;
import t3.utils.grammar.context.SqlParser.CreateTableContext;
import t3.utils.grammar.context.SqlParser.CreateTriggerContext;
import t3.utils.grammar.context.SqlParser.CreateViewContext;
import t3.utils.grammar.context.SqlParser.DeleteContext;
import t3.utils.grammar.context.SqlParser.DropIndexContext;
import t3.utils.grammar.context.SqlParser.DropTableContext;
import t3.utils.grammar.context.SqlParser.DropTriggerContext;
import t3.utils.grammar.context.SqlParser.DropViewContext;
import t3.utils.grammar.context.SqlParser.AnalyzeContext;
import t3.utils.grammar.context.SqlParser.CommitContext;
import t3.utils.grammar.context.SqlParser.CreateVirtualTableContext;
import t3.utils.grammar.context.SqlParser.DetachContext;
import t3.utils.grammar.context.SqlParser.AttachContext;
import t3.utils.grammar.context.SqlParser.BeginContext;

public class StatementTranslator extends BaseVisitor  {

    /**
     * There is one helper visitor per clause, each built with tableName. Field initializers run
     * after super(tableName) returns, so they see whatever the base constructor stored, and they
     * live as long as this translator.
     */
    private ListExpressionVisitor listVisitor = new ListExpressionVisitor(tableName);
    private ExpressionVisitor collationVisitor = new ExpressionVisitor(tableName);
    private WhereVisitor whereVisitor = new WhereVisitor(tableName);
    private FromVisitor fromVisitor = new FromVisitor(tableName);
    private LimitVisitor limitVisitor = new LimitVisitor(tableName);
    private GroupByVisitor groupByVisitor = new GroupByVisitor(tableName);


    StatementTranslator(String tableName) {
       super(tableName);
    }

    /**
     * Parses one SQL statement and translates it into a built query; tableName names the source in
     * messages.
     */
    public static Query translate(String sql, String tableName) {
        // parse() runs the grammar's top rule and statement() takes its single statement context;
        // syntax errors go to the SqlErrorHandler installed by QueryParser.
        SqlParser.StatementContext statement = QueryParser.parse(sql).parse().statement();
        StatementTranslator translator = new StatementTranslator(tableName);
        // visit dispatches on the context's type to an override below. The cast holds for SELECT,
        // and every other kind throws before returning.
        Query query = (Query) translator.visit(statement);
        try {
            // Failures while building the finished query are wrapped by error against the whole
            // statement; exceptions thrown during visit are not caught here.
            return query.build();
        } catch (Exception e) {
            throw translator.error(statement, e);
        }
    }

    private void applyLimit(Query query, LimitContext limitCtx) {
        if (limitCtx == null)
            return;

        // parseLimit yields a (limit, offset) pair, and either part may be null. Only the parts
        // that are present are set, so Pair(10, null) sets a limit of 10 and leaves the offset
        // alone.
        Pair<Long, Long> limit = limitVisitor.parseLimit(limitCtx);
        if (limit.getFirst() != null)
            query.setLimit(limit.getFirst());
        if (limit.getSecond() != null)
            query.setOffset(limit.getSecond());
    }

    private void applyOrderBy(Query query, OrderByContext collationCtx) {
        if (collationCtx == null)
            return;

        // visit reaches ExpressionVisitor.visitOrderBy, which returns one Filter combining a
        // collation for each ordering term.
        query.setCollation((Expression) collationVisitor.visit(collationCtx));
    }

    public Query translateSelect(SelectContext selectCtx) {
        // Both rejections happen before the try block, so their exceptions leave without passing
        // through error.
        if (selectCtx.withClause() != null)
            throw new TranslationException(this, selectCtx, "WITH clause is not supported");

        // More than one select core means a compound SELECT, such as one with UNION, and only a
        // single core is translated.
        if (selectCtx.selectCore().size() > 1)
            throw new UnsupportedStatementException(this, selectCtx, "Compound SELECT");


        try {
            // Visiting the core reaches translateSelectCore, and its Query is wrapped in a new
            // Query for the whole statement. ORDER BY and LIMIT are applied to this outer query
            // after the core is fully built.
            Query query = new Query((Query)visit(selectCtx.selectCore(0)), tableName, selectCtx);
            applyOrderBy(query, selectCtx.orderBy());
            applyLimit(query, selectCtx.limit());
            return query;
        } catch (Exception e) {
            // Any failure in the core, ORDER BY or LIMIT, including one buildSelect has already
            // passed through error, goes through error again with the SELECT context.
            throw error(selectCtx, e);
        }
    }

    /**
     * Assembles one select core clause by clause: result columns, WHERE, GROUP BY with its HAVING,
     * DISTINCT and finally FROM. Each clause goes to its helper visitor, and the result is stored
     * on a fresh Query. A null WHERE or GROUP BY context skips that clause.
     */
    private Query buildSelect(ParserRuleContext parent, ResultColumnsContext columns, FromContext from, boolean isDistinct, GroupByContext groupBy, WhereContext where) {

        try {
            Query query = new Query(tableName, parent);

            // The columns visitor returns a List, which is wrapped as a ListLiteral expression
            // before it is stored.
            List columnList = (List) listVisitor.visit(columns);
            query.setColumns(new ListLiteral(columnList));

            if (where != null) {
                query.setWhere((Expression) whereVisitor.visit(where));

                // If storing the WHERE left something pending, resolvePending is told so and the
                // same WHERE tree is visited again. The second result replaces the first.
                if (query.hasPendingWhere()) {
                    whereVisitor.resolvePending(query.hasPendingWhere());
                    query.replaceWhere((Expression) whereVisitor.visit(where));
                }
            }

            if (groupBy != null) {
                query.setGroupBy((Expression) groupByVisitor.visit(groupBy));
                // HAVING is read only from inside GROUP BY and is visited by the same group-by
                // visitor.
                HavingContext havingCtx = groupBy.having();
                if (havingCtx != null) {
                    query.setHaving((Expression) groupByVisitor.visit(havingCtx));
                }
            }

            query.setDistinct(isDistinct);
            // from is not null here, because translateSelectCore rejects a core without FROM
            // before it calls this method.
            query.setFrom((Expression) fromVisitor.visit(from));
            return query;

        } catch (Exception e) {
            // Any exception from the steps above, including a cast failure, is passed through
            // error with this core's context.
            throw error(parent, e);
        }
    }


    /**
     * A select core without FROM is rejected before anything is built.
     */
    public Query translateSelectCore(SelectCoreContext ctx) {
        if (ctx.from() == null)
            throw new TranslationException(this, ctx, "FROM clause must be present");

        // The DISTINCT flag is true exactly when the K_DISTINCT token is present.
        return buildSelect(ctx, ctx.resultColumns(), ctx.from(), ctx.K_DISTINCT() != null, ctx.groupBy(), ctx.where());
    }

    /**
     * Every translate method from here through translateBegin rejects its statement kind and never
     * returns. The string names the kind in the message, so this one reports that INSERT/REPLACE
     * statements are not supported.
     */
    public Query translateInsert(InsertContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "INSERT/REPLACE");
    }

    public Query translateUpdate(UpdateContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }


    public Query translateAlterTable(AlterTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ALTER TABLE");
    }

    public Query translateCreateIndex(CreateIndexContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE INDEX");
    }

    public Query translateCreateTable(CreateTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE TABLE");
    }

    public Query translateCreateTrigger(CreateTriggerContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE TRIGGER");
    }

    public Query translateCreateView(CreateViewContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE VIEW");
    }

    public Query translateDelete(DeleteContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DELETE");
    }

    public Query translateDropIndex(DropIndexContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP INDEX");
    }

    public Query translateDropTable(DropTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP TABLE");
    }

    public Query translateDropTrigger(DropTriggerContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP TRIGGER");
    }

    public Query translateDropView(DropViewContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP VIEW");
    }

    public Query translateReindex(ReindexContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "REINDEX");
    }

    public Query translateRollback(RollbackContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ROLLBACK");
    }

    public Query translateSavepoint(SavepointContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "SAVEPOINT");
    }

    public Query translatePragma(PragmaContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "PRAGMA");
    }

    public Query translateRelease(ReleaseContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "RELEASE");
    }

    public Query translateVacuum(VacuumContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "VACUUM");
    }

    public Query translateAnalyze(AnalyzeContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ANALYZE");
    }

    public Query translateCommit(CommitContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "COMMIT/END");
    }

    public Query translateCreateVirtualTable(CreateVirtualTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE VIRTUAL TABLE");
    }

    public Query translateDetach(DetachContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DETACH");

    }

    public Query translateAttach(AttachContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ATTACH");

    }

    public Query translateBegin(BeginContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "BEGIN");
    }

    /**
     * Each visit override below forwards its context to the matching translate method. These are
     * the targets that visit(statement) in translate reaches, and translateSelect reaches
     * visitSelectCore as well.
     */
    @Override
    public Object visitSelectCore(SelectCoreContext ctx) {
        return translateSelectCore(ctx);
    }

    @Override
    public Object visitVacuum(VacuumContext ctx) {
        return translateVacuum(ctx);
    }


    @Override
    public Object visitUpdate(UpdateContext ctx) {
        return translateUpdate(ctx);
    }


    @Override
    public Object visitSelect(SelectContext ctx) {
        // SELECT is the only statement kind whose path returns a Query.
        return translateSelect(ctx);
    }


    @Override
    public Object visitSavepoint(SavepointContext ctx) {
        return translateSavepoint(ctx);
    }

    @Override
    public Object visitRollback(RollbackContext ctx) {
        return translateRollback(ctx);
    }

    @Override
    public Object visitRelease(ReleaseContext ctx) {
        return translateRelease(ctx);
    }

    @Override
    public Object visitReindex(ReindexContext ctx) {
        return translateReindex(ctx);
    }

    @Override
    public Object visitPragma(PragmaContext ctx) {
        return translatePragma(ctx);
    }

    @Override
    public Object visitInsert(InsertContext ctx) {
        return translateInsert(ctx);
    }


    @Override
    public Object visitDropView(DropViewContext ctx) {
        return translateDropView(ctx);
    }

    @Override
    public Object visitDropTrigger(DropTriggerContext ctx) {
        return translateDropTrigger(ctx);
    }

    @Override
    public Object visitDropTable(DropTableContext ctx) {
        return translateDropTable(ctx);
    }

    @Override
    public Object visitDropIndex(DropIndexContext ctx) {
        return translateDropIndex(ctx);
    }

    @Override
    public Object visitDetach(DetachContext ctx) {
        return translateDetach(ctx);
    }

    @Override
    public Object visitDelete(DeleteContext ctx) {
        return translateDelete(ctx);
    }


    @Override
    public Object visitCreateVirtualTable(CreateVirtualTableContext ctx) {
        return translateCreateVirtualTable(ctx);
    }

    @Override
    public Object visitCreateView(CreateViewContext ctx) {
        return translateCreateView(ctx);
    }

    @Override
    public Object visitCreateTrigger(CreateTriggerContext ctx) {
        return translateCreateTrigger(ctx);
    }

    @Override
    public Object visitCreateTable(CreateTableContext ctx) {
        return translateCreateTable(ctx);
    }

    @Override
    public Object visitCreateIndex(CreateIndexContext ctx) {
        return translateCreateIndex(ctx);
    }


    @Override
    public Object visitCommit(CommitContext ctx) {
        return translateCommit(ctx);
    }

    @Override
    public Object visitBegin(BeginContext ctx) {
        return translateBegin(ctx);
    }

    @Override
    public Object visitAttach(AttachContext ctx) {
        return translateAttach(ctx);
    }

    @Override
    public Object visitAnalyze(AnalyzeContext ctx) {
        return translateAnalyze(ctx);
    }

    @Override
    public Object visitAlterTable(AlterTableContext ctx) {
        return translateAlterTable(ctx);
    }
}
