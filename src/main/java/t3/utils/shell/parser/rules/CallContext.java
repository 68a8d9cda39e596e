package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** expression arguments: a call. */
public class CallContext extends ParserRuleContext {
	public CallContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	/** The expression that is called. */
	public ParserRuleContext expression() {
		return (ParserRuleContext) getChild(0);
	}

	public ArgumentsContext arguments() {
		return getRuleContext(ArgumentsContext.class, 0);
	}
}
