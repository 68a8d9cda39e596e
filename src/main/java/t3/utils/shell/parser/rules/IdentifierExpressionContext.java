package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** An expression that is a single name, such as db. */
public class IdentifierExpressionContext extends ParserRuleContext {
	public IdentifierExpressionContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	public IdentifierContext identifier() {
		return getRuleContext(IdentifierContext.class, 0);
	}
}
