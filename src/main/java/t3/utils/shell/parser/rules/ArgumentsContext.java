package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** The arguments of a call, from "(" to ")". */
public class ArgumentsContext extends ParserRuleContext {
	public ArgumentsContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
