package t3.utils.sql.translate;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.grammar.context.SqlBaseVisitor;

/** The base of the statement translator: the name it reports with, and errors tied to a context. */
public class BaseVisitor extends SqlBaseVisitor<Object> {
    protected final String tableName;

    BaseVisitor(String tableName) {
        this.tableName = tableName;
    }

    /** A TranslationException for this failure in ctx; one already tied to a context stays as it is. */
    protected TranslationException error(ParserRuleContext ctx, Exception e) {
        return e instanceof TranslationException ? (TranslationException) e : new TranslationException((StatementTranslator) this, ctx, e);
    }
}
