/*
 * Parse-tree node for one rule holding at most one ExprContext and one BodyContext child plus
 * three single tokens. Each getter returns the first match or null, so callers check which parts
 * are present. Dispatch goes to the return-statement callbacks on ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ReturnStmtContext extends ParserRuleContext {
	public TerminalNode getTerminal37() {
		return getToken(37, 0);
	}

	/**
	 * Returns the expression child or null; a null result means the node holds no ExprContext.
	 */
	public ExprContext getExpr() {
		return (ExprContext)this.getRuleContext(ExprContext.class, 0);
	}

	public TerminalNode getTerminal35() {
		return getToken(35, 0);
	}

	/**
	 * Searches for a BodyContext child, not an ExprContext, and returns null when absent.
	 */
	public BodyContext getExpression() {
		return (BodyContext)this.getRuleContext(BodyContext.class, 0);
	}

	public TerminalNode getTerminal57() {
		return getToken(57, 0);
	}
	public ReturnStmtContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 7;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterReturnStmt(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitReturnStmt(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitReturnStmt(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
