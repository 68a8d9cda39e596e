package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** A bracketed group that is no call and no index: ( ), [ ] or { }, with the expressions inside. */
public class BlockContext extends ParserRuleContext {
	public BlockContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
