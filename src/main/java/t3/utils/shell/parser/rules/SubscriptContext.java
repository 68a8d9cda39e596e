package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** An index access "[ … ]" after an expression, such as ['people'] in db['people']; its text is the brackets with what they hold. */
public class SubscriptContext extends ParserRuleContext {
	public SubscriptContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
