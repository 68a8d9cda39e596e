package t3.utils.sql.translate;

import org.antlr.v4.runtime.ParserRuleContext;

/** A statement, or a part of it, that cannot become a MongoDB query; the message says why. */
public class TranslationException extends RuntimeException {
    private final transient ParserRuleContext context;

    public TranslationException(StatementTranslator translator, ParserRuleContext ctx, String message) {
        super(message);
        this.context = ctx;
    }

    public TranslationException(StatementTranslator translator, ParserRuleContext ctx, Exception cause) {
        super(cause.getMessage(), cause);
        this.context = ctx;
    }

    public ParserRuleContext getContext() {
        return context;
    }
}
