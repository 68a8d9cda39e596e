package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.TerminalNode;

/** A hashtag such as #today: the '#' token and the name after it. */
public class HashReferenceContext extends ParserRuleContext {
	public HashReferenceContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	public TerminalNode hash() {
		return getToken(ShellLexer.HASH, 0);
	}

	public IdentifierContext identifier() {
		return getRuleContext(IdentifierContext.class, 0);
	}
}
