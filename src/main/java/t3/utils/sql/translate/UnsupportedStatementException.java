/*
 * Reports a statement kind the translator rejects; the message reads "<command> statements are not
 * supported", and the translator is kept on the exception.
 */
package t3.utils.sql.translate;

import org.antlr.v4.runtime.ParserRuleContext;

class UnsupportedStatementException extends TranslationException {

    final StatementTranslator translator;
    public UnsupportedStatementException(StatementTranslator translator, ParserRuleContext ctx, String sqlCommand) {
        super(translator, ctx, String.format("%s statements are not supported", sqlCommand));
        this.translator = translator;
    }
}
