package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** A keyword (true, null, function…) used as a value or a member name. */
public class KeywordContext extends ParserRuleContext {
	public KeywordContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
