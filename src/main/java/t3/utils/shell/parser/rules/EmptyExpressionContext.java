package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** The place of an expression that holds none yet, such as the argument in "find(" at the end of a script. */
public class EmptyExpressionContext extends ParserRuleContext {
	public EmptyExpressionContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
