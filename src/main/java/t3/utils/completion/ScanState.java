package t3.utils.completion;

/**
 * Represents the current parsing state in an expression.
 */
public enum ScanState {
  /**
   * An unsupported or state that is not important is in effect.
   */
  Unknown,

  /**
   * Code is being scanned.
   */
  Code,

  /**
   * A single-line comment "//" is being scanned.
   */
  SingleLineComment,

  /**
   * A multi-line comment "/* ... * /" is being scanned.
   */
  MultiLineComment,

  /**
   * A single-quote (') string literal that has closing quote is being scanned.
   */
  TerminatedSingleQuoteStringLiteral,

  /**
   * A single-quote (') string literal that does not have a closing quote is being scanned.
   */
  UnterminatedSingleQuoteStringLiteral,

  /**
   * A double-quote (") string literal that has a closing quote is being scanned.
   */
  TerminatedDoubleQuoteStringLiteral,

  /**
   * A double-quote (") string literal that does not have a closing quote is being scanned.
   */
  UnterminatedDoubleQuoteStringLiteral
}
