/*
 * Holds one literal read by the shell parser; each accessor looks up its own kind of child and
 * returns null when the literal is of another kind.
 */
package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.TerminalNode;

/** A string, a number or a keyword. */
public class LiteralContext extends ParserRuleContext {
	public LiteralContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	public TerminalNode stringLiteral() {
		return getToken(ShellLexer.STRING, 0);
	}

	public TerminalNode numberLiteral() {
		return getToken(ShellLexer.NUMBER, 0);
	}

	public KeywordContext keyword() {
		return getRuleContext(KeywordContext.class, 0);
	}
}
