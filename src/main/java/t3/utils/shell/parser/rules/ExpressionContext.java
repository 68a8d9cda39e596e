package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** Wraps one expression (a statement's, an argument's, an element's): its only child is the expression. */
public class ExpressionContext extends ParserRuleContext {
	public ExpressionContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
