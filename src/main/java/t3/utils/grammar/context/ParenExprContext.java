/*
 * Labeled alternative of ExprContext made of one inner expression between two single tokens of
 * types 4 and 5. Enter, exit and visit calls go to the parenthesized-expression callbacks on
 * ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParenExprContext extends ExprContext {
	public TerminalNode getTerminal4() {
		return getToken(4, 0);
	}

	/**
	 * Only one ExprContext child is expected, so index 0 is requested; null means no inner
	 * expression was parsed.
	 */
	public ExprContext getExpr() {
		return (ExprContext)this.getRuleContext(ExprContext.class, 0);
	}

	public TerminalNode getTerminal5() {
		return getToken(5, 0);
	}
	/**
	 * Re-types an existing ExprContext as this alternative by copying its tree position and token
	 * range.
	 */
	public ParenExprContext(ExprContext ctx) {
		this.copyFrom(ctx);
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterParenExpr(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitParenExpr(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitParenExpr(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
