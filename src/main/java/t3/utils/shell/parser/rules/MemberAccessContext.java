package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** expression '.' '#'? memberName: the member name is absent while only the dot is typed. */
public class MemberAccessContext extends ParserRuleContext {
	public MemberAccessContext(ParserRuleContext parent) {
		super(parent, -1);
	}

	/** The expression whose member is taken. */
	public ParserRuleContext expression() {
		return (ParserRuleContext) getChild(0);
	}

	public MemberNameContext memberName() {
		return getRuleContext(MemberNameContext.class, 0);
	}
}
