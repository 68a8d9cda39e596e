package t3.utils.sql.translate;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.apache.commons.math3.util.Pair;

import t3.utils.grammar.context.InsertContext;
import t3.utils.grammar.context.ReindexContext;
import t3.utils.grammar.context.ReleaseContext;
import t3.utils.grammar.context.AssignmentContext;
import t3.utils.grammar.context.TypeDeclContext;
import t3.utils.grammar.context.EndContext;
import t3.utils.grammar.context.VacuumContext;
import t3.utils.grammar.context.FunctionDeclContext2;
import t3.utils.grammar.context.MethodDeclContext2;
import t3.utils.grammar.context.SelectWithLimitContext;
import t3.utils.grammar.context.OrderByContext;
import t3.utils.grammar.context.StatementContext;
import t3.utils.grammar.context.PragmaContext;
import t3.utils.grammar.context.SavepointContext;
import t3.utils.grammar.context.LoopBodyContext;
import t3.utils.grammar.context.FromContext;
import t3.utils.grammar.context.ParamListContext;
import t3.utils.grammar.context.MapLiteralContext;
import t3.utils.grammar.context.GroupByContext;
import t3.utils.grammar.context.ReturnStatementContext;
import t3.utils.grammar.context.ClassBodyContext;
import t3.utils.grammar.context.CompoundSelectContext;
import t3.utils.grammar.context.AlterTableContext;
import t3.utils.grammar.context.ClassDeclContext;
import t3.utils.grammar.context.CreateTableContext;
import t3.utils.grammar.context.CreateTriggerContext;
import t3.utils.grammar.context.SchemaNode;
import t3.utils.grammar.context.VarDeclContext;
import t3.utils.grammar.context.DeleteStatementContext;
import t3.utils.grammar.context.MethodDeclContext;
import t3.utils.grammar.context.DropTableContext;
import t3.utils.grammar.context.FunctionDeclContext;
import t3.utils.grammar.context.DropViewContext;
import t3.utils.grammar.context.AnalyzeContext;
import t3.utils.grammar.context.CommitContext;
import t3.utils.grammar.context.ListDeclContext;
import t3.utils.grammar.context.DetachContext;
import t3.utils.grammar.context.ReturnStmtContext;
import t3.utils.grammar.context.BeginContext;

/**
 * Translates parsed SQL statements into Query objects. Only SELECT forms are translated; every
 * other statement kind is rejected with UnsupportedStatementException.
 */
public class StatementTranslator extends BaseVisitor  {

    /**
     * Field initializers run after the superclass constructor returns, so each visitor receives
     * tableName as it stands after super(tableName).
     */
    private ListExpressionVisitor listVisitor = new ListExpressionVisitor(tableName);
    private ExpressionVisitor collationVisitor = new ExpressionVisitor(tableName);
    private WhereVisitor whereVisitor = new WhereVisitor(tableName);
    private OrderVisitor orderVisitor = new OrderVisitor(tableName);
    private LimitVisitor limitVisitor = new LimitVisitor(tableName);
    private GroupByVisitor groupByVisitor = new GroupByVisitor(tableName);


    StatementTranslator(String tableName) {
       super(tableName);
    }

    /**
     * Copies LIMIT and OFFSET onto the query. A null context leaves both untouched, and each half
     * of the pair is applied only when non-null, e.g. a pair (10, null) sets the limit alone.
     */
    private void applyLimit(Query query, EndContext limitCtx) {
        if (limitCtx == null)
            return;

        Pair<Long, Long> limit = limitVisitor.parseLimit(limitCtx);
        if (limit.getFirst() != null)
            query.setLimit(limit.getFirst());
        if (limit.getSecond() != null)
            query.setOffset(limit.getSecond());
    }

    /**
     * A null context leaves the query's collation unchanged; otherwise the visited expression
     * replaces it.
     */
    private void applyOrderBy(Query query, ParamListContext collationCtx) {
        if (collationCtx == null)
            return;

        query.setCollation((Expression) collationVisitor.visit(collationCtx));
    }

    /**
     * Only a SELECT without WITH and with at most one compound part is accepted, and both checks
     * run before any visiting.
     */
    public Query translateSelect(LoopBodyContext selectCtx) {
        if (selectCtx.getWith() != null)
            throw new TranslationException(this, selectCtx, "WITH clause is not supported");

        if (selectCtx.getCompounds().size() > 1)
            throw new UnsupportedStatementException(this, selectCtx, "Compound SELECT");


        // The checks above throw directly; anything thrown from here on is rethrown through
        // error() against selectCtx.
        try {
            // Wraps the query built from the first select core, then adds ORDER BY and LIMIT from
            // the outer statement.
            Query query = new Query((Query)visit(selectCtx.getSelectCore(0)), tableName, selectCtx);
            applyOrderBy(query, selectCtx.getOrderBy());
            applyLimit(query, selectCtx.getLimit());
            return query;
        } catch (Exception e) {
            throw error(selectCtx, e);
        }
    }

    /**
     * Builds a Query from one select core. Any exception raised while visiting its parts is
     * rethrown through error() tied to parent.
     */
    private Query buildSelect(ParserRuleContext parent, MapLiteralContext columns, OrderByContext orderBy, boolean isDistinct, GroupByContext groupBy, TypeDeclContext where) {

        try {
            Query query = new Query(tableName, parent);

            List columnList = (List) listVisitor.visit(columns);
            query.setColumns(new ListLiteral(columnList));

            // WHERE is visited once. If that leaves the query with a pending state, the visitor is
            // resolved and the same clause is visited again, replacing the first result.
            if (where != null) {
                query.setWhere((Expression) whereVisitor.visit(where));

                if (query.hasPendingWhere()) {
                    whereVisitor.resolvePending(query.hasPendingWhere());
                    query.replaceWhere((Expression) whereVisitor.visit(where));
                }
            }

            // HAVING is read only from inside GROUP BY, so a HAVING clause is translated only when
            // GROUP BY is present.
            if (groupBy != null) {
                query.setGroupBy((Expression) groupByVisitor.visit(groupBy));
                ReturnStatementContext havingCtx = groupBy.getHaving();
                if (havingCtx != null) {
                    query.setHaving((Expression) groupByVisitor.visit(havingCtx));
                }
            }

            query.setDistinct(isDistinct);
            // The ORDER BY context is passed to the visitor even when it is null.
            query.setOrderBy((Expression) orderVisitor.visit(orderBy));
            return query;

        } catch (Exception e) {
            throw error(parent, e);
        }
    }

    /**
     * A null columns context is rejected before anything is built.
     */
    public Query translateFrom(FromContext selectCoreCtx) {
        if (selectCoreCtx.getColumns() == null)
            throw new TranslationException(this, selectCoreCtx, "FROM clause must be present");
        return buildSelect(selectCoreCtx,
                selectCoreCtx.getColumns(), selectCoreCtx.getOrderBy(), selectCoreCtx.getDistinct() != null,
                selectCoreCtx.getGroupBy(),
                selectCoreCtx.getWhere());
    }

    public Query translateSelectWithLimit(SelectWithLimitContext ctx) {
        try {
            Query query = new Query((Query)visit(ctx.getSelect()), tableName, ctx);
            applyOrderBy(query, ctx.getOrderBy());
            applyLimit(query, ctx.getLimit());
            return query;
        } catch (Exception e) {
            throw error(ctx, e);
        }
    }

    /**
     * Only a single statement is accepted. With none, getStatement(0) fails inside the try and is
     * reported through error().
     */
    public Query translateSelectWithCompound(ClassBodyContext ctx) {
        if (ctx.getStatements().size() > 1)
            throw new UnsupportedStatementException(this, ctx, "Compound SELECT");

        try {
            Query query = new Query((Query)visit(ctx.getStatement(0)), tableName, ctx);
            // In this form, Head supplies the ordering and End supplies the limit.
            applyOrderBy(query, ctx.getHead());
            applyLimit(query, ctx.getEnd());
            return query;
        } catch (Exception e) {
            throw error(ctx, e);
        }
    }

    /**
     * Same rule as translateFrom: a null columns context is rejected before building.
     */
    public Query translateSelectCore(StatementContext ctx) {
        if (ctx.getColumns() == null)
            throw new TranslationException(this, ctx, "FROM clause must be present");

        return buildSelect(ctx, ctx.getColumns(), ctx.getOrderBy(), ctx.getDistinct() != null, ctx.getGroupBy(), ctx.getWhere());
    }

    /**
     * Always throws, so a CompoundSelectContext visited directly never yields a query.
     */
    public Query translateCompoundSelect(CompoundSelectContext selectCtx) {
        throw new UnsupportedStatementException(this, selectCtx, "Compound SELECT");
    }

    /**
     * From here through translateBegin, each method only throws UnsupportedStatementException
     * naming the statement kind; none returns a value.
     */
    public Query translateInsert(InsertContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "INSERT/REPLACE");
    }

    /**
     * Both UPDATE context types report the same "UPDATE" message.
     */
    public Query translateUpdate(MethodDeclContext2 ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public Query translateUpdate(FunctionDeclContext2 ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public Query translateAlterTable(AlterTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ALTER TABLE");
    }

    public Query translateCreateIndex(ClassDeclContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE INDEX");
    }

    public Query translateCreateTable(CreateTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE TABLE");
    }

    public Query translateCreateTrigger(CreateTriggerContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE TRIGGER");
    }

    public Query translateCreateView(SchemaNode stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE VIEW");
    }

    /**
     * Both DELETE context types report the same "DELETE" message.
     */
    public Query translateDelete(VarDeclContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DELETE");
    }

    public Query translateDelete(DeleteStatementContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DELETE");
    }

    public Query translateDropIndex(MethodDeclContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP INDEX");
    }

    public Query translateDropTable(DropTableContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP TABLE");
    }

    public Query translateDropTrigger(FunctionDeclContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP TRIGGER");
    }

    public Query translateDropView(DropViewContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DROP VIEW");
    }

    public Query translateReindex(ReindexContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "REINDEX");
    }

    public Query translateRollback(AssignmentContext stmtCtx) {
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

    public Query translateCreateVirtualTable(ListDeclContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "CREATE VIRTUAL TABLE");
    }

    public Query translateDetach(DetachContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "DETACH");

    }

    public Query translateAttach(ReturnStmtContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "ATTACH");

    }

    public Query translateBegin(BeginContext stmtCtx) {
        throw new UnsupportedStatementException(this, stmtCtx, "BEGIN");
    }

    /**
     * Each visit method below delegates to the matching translate method, so visiting a tree
     * always routes through the checks above.
     */
    @Override
    public Object visitSelectCore(StatementContext ctx) {
        return translateSelectCore(ctx);
    }

    @Override
    public Object visitVacuum(VacuumContext ctx) {
        return translateVacuum(ctx);
    }

    @Override
    public Object visitUpdate(FunctionDeclContext2 ctx) {
        return translateUpdate(ctx);
    }

    @Override
    public Object visitUpdate(MethodDeclContext2 ctx) {
        return translateUpdate(ctx);
    }

    @Override
    public Object visitFrom(FromContext ctx) {
        return translateFrom(ctx);
    }

    @Override
    public Object visitSelect(LoopBodyContext ctx) {
        return translateSelect(ctx);
    }

    @Override
    public Object visitSelectWithLimit(SelectWithLimitContext ctx) {
        return translateSelectWithLimit(ctx);
    }

    @Override
    public Object visitSavepoint(SavepointContext ctx) {
        return translateSavepoint(ctx);
    }

    @Override
    public Object visitRollback(AssignmentContext ctx) {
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
    public Object visitSelectWithCompound(ClassBodyContext ctx) {
        return translateSelectWithCompound(ctx);
    }

    @Override
    public Object visitDropView(DropViewContext ctx) {
        return translateDropView(ctx);
    }

    @Override
    public Object visitDropTrigger(FunctionDeclContext ctx) {
        return translateDropTrigger(ctx);
    }

    @Override
    public Object visitDropTable(DropTableContext ctx) {
        return translateDropTable(ctx);
    }

    @Override
    public Object visitDropIndex(MethodDeclContext ctx) {
        return translateDropIndex(ctx);
    }

    @Override
    public Object visitDetach(DetachContext ctx) {
        return translateDetach(ctx);
    }

    @Override
    public Object visitDelete(DeleteStatementContext ctx) {
        return translateDelete(ctx);
    }

    @Override
    public Object visitDelete(VarDeclContext ctx) {
        return translateDelete(ctx);
    }

    @Override
    public Object visitCreateVirtualTable(ListDeclContext ctx) {
        return translateCreateVirtualTable(ctx);
    }

    @Override
    public Object visitCreateView(SchemaNode ctx) {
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
    public Object visitCreateIndex(ClassDeclContext ctx) {
        return translateCreateIndex(ctx);
    }

    @Override
    public Object visitCompoundSelect(CompoundSelectContext ctx) {
        return translateCompoundSelect(ctx);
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
    public Object visitAttach(ReturnStmtContext ctx) {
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
