package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** A name: its only child is the identifier token. */
public class IdentifierContext extends ParserRuleContext {
	public IdentifierContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
