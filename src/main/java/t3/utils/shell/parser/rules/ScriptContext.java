package t3.utils.shell.parser.rules;

import org.antlr.v4.runtime.ParserRuleContext;

/** A whole script: its expression statements, and the tokens between them that start no expression. */
public class ScriptContext extends ParserRuleContext {
	public ScriptContext(ParserRuleContext parent) {
		super(parent, -1);
	}
}
