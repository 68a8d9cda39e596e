package t3.utils.completion;

import org.antlr.v4.runtime.Token;

/** The text of a token as far as the caret: what is typed of it so far. */
final class TokenText {
  private TokenText() {
  }

  /** The token's text up to the caret; all of it when it ends before the caret. */
  static String textOf(Token token, int caret) {
    return caret > token.getStopIndex() ? text(token) : prefixOf(token, caret);
  }

  /** The part of the token's text before the caret ("" when the token starts at or after it). */
  static String prefixOf(Token token, int caret) {
    String text = text(token);
    int end = Math.min(Math.max(caret - token.getStartIndex(), 0), text.length());
    return text.substring(0, end);
  }

  private static String text(Token token) {
    return token.getType() == Token.EOF || token.getText() == null ? "" : token.getText();
  }
}
