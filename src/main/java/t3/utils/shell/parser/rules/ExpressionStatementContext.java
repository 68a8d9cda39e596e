package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** An expression standing as a statement of the script. */
public class ExpressionStatementContext extends ParserRuleContext {
	public ExpressionStatementContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
