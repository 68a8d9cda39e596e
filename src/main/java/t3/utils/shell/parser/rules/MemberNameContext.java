package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** The name after the dot of a member access: an identifier or a literal. */
public class MemberNameContext extends ParserRuleContext {
	public MemberNameContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	public IdentifierContext identifier() {
		return getRuleContext(IdentifierContext.class, 0);
	}

	public LiteralContext literal() {
		return getRuleContext(LiteralContext.class, 0);
	}
}
