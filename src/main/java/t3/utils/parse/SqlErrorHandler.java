/*
 * Turns the parser's first syntax error into a ParseCancellationException: the report and recovery
 * methods all throw, so no error recovery runs. The message names the line, the 1-based column,
 * the offending token and the expected tokens, then repeats the query line with a caret below the
 * error.
 */
package t3.utils.parse;

import org.antlr.v4.runtime.DefaultErrorStrategy;
import org.antlr.v4.runtime.InputMismatchException;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.ParseCancellationException;

/**
 * Stops parsing at the first syntax error with a message that shows the line of the query and
 * where in it the error is.
 */
public class SqlErrorHandler extends DefaultErrorStrategy {
    private final String query;

    public SqlErrorHandler(String query) {
        this.query = query;
    }

    @Override
    public void reportError(Parser recognizer, RecognitionException e) {
        throw fail(e.getOffendingToken(), recognizer);
    }

    @Override
    public void recover(Parser recognizer, RecognitionException e) {
        throw fail(e.getOffendingToken(), recognizer);
    }

    @Override
    public Token recoverInline(Parser recognizer) {
        throw fail(recognizer.getCurrentToken(), recognizer);
    }

    /**
     * Left empty so the parser never skips tokens to resynchronise before a mismatch.
     */
    @Override
    public void sync(Parser recognizer) {
    }

    private ParseCancellationException fail(Token token, Parser recognizer) {
        String near = token.getType() == Token.EOF ? "end of query" : "'" + token.getText() + "'";
        // The -1 limit keeps trailing empty strings, so the line after a final newline still
        // exists.
        String[] lines = query.split("\r?\n", -1);
        // Token lines count from 1; a line outside the split text shows as empty.
        String line = token.getLine() - 1 < lines.length ? lines[token.getLine() - 1] : "";
        // A token at position 4 of its line shows column 5, with four spaces before the caret.
        String message = String.format("Syntax error at line %d, column %d near %s, expecting %s%n%s%n%s^", token.getLine(), token.getCharPositionInLine() + 1, near,
            recognizer.getExpectedTokens().toString(recognizer.getVocabulary()), line, " ".repeat(Math.max(0, token.getCharPositionInLine())));
        return new ParseCancellationException(message, new InputMismatchException(recognizer));
    }
}
