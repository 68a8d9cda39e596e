package t3.utils.sql.translate;

import org.antlr.v4.runtime.ParserRuleContext;

/** An expression that cannot be translated; the message quotes it. */
public class ExpressionException extends RuntimeException {

    public ExpressionException(String tableName, ParserRuleContext ctx, String message) {
        super(message + ": " + ctx.getText());
    }

    public ExpressionException(String tableName, ParserRuleContext ctx, Exception cause) {
        super(cause.getMessage() + ": " + ctx.getText(), cause);
    }
}
