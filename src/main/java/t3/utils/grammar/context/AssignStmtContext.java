/*
 * Parse-tree node for one grammar rule, giving typed access to its first ExprContext child, its
 * first ValueContext child and three single tokens looked up by token type. Tree walkers reach it
 * through enterRule, exitRule and accept, which call the assignment-statement callbacks on
 * ExprListener or ExprVisitor and otherwise fall back to default behavior.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class AssignStmtContext extends ParserRuleContext {
	public ExprContext getExpr() {
		// Returns null when the node has no ExprContext child, because getRuleContext yields null
		// for a missing index.
		return (ExprContext)this.getRuleContext(ExprContext.class, 0);
	}

	/**
	 * Each getTerminalN returns the first direct child token of that type, or null if the parse
	 * did not produce one here.
	 */
	public TerminalNode getTerminal47() {
		return getToken(47, 0);
	}

	public ValueContext getLiteral() {
		return (ValueContext)this.getRuleContext(ValueContext.class, 0);
	}

	public TerminalNode getTerminal36() {
		return getToken(36, 0);
	}

	public TerminalNode getTerminal62() {
		return getToken(62, 0);
	}
	public AssignStmtContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 55;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterAssignStmt(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitAssignStmt(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitAssignStmt(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
