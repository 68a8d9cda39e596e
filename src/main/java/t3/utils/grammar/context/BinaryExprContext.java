/*
 * Labeled alternative of ExprContext that holds any number of operand expressions plus two single
 * tokens. It is built by copying an existing ExprContext, and it routes enter, exit and visit
 * calls to the binary-expression callbacks.
 */
package t3.utils.grammar.context;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class BinaryExprContext extends ExprContext {
	public List<ExprContext> getExprs() {
		return getRuleContexts(ExprContext.class);
	}
	/**
	 * Index i counts only ExprContext children in source order, so getExpr(0) is the first
	 * operand; an index past the last operand yields null.
	 */
	public ExprContext getExpr(int i) {
		return (ExprContext)this.getRuleContext(ExprContext.class, i);
	}

	public TerminalNode getTerminal94() {
		return getToken(94, 0);
	}

	public TerminalNode getTerminal104() {
		return getToken(104, 0);
	}

	public BinaryExprContext(ExprContext ctx) {
		this.copyFrom(ctx);
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterBinaryExpr(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitBinaryExpr(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitBinaryExpr(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
