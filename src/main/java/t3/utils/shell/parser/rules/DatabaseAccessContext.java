package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** expression subscript: an index access such as db['people']. */
public class DatabaseAccessContext extends ParserRuleContext {
	public DatabaseAccessContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	/** The expression that is indexed. */
	public ParserRuleContext expression() {
		return (ParserRuleContext) getChild(0);
	}

	public SubscriptContext subscript() {
		return getRuleContext(SubscriptContext.class, 0);
	}
}
