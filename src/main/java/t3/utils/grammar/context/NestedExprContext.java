/*
 * Labeled alternative of ExprContext whose one typed child is a CastContext. It is built by
 * copying an existing ExprContext, and it sends walker calls to the nested-expression callbacks.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class NestedExprContext extends ExprContext {
	/**
	 * Returns the first CastContext child, or null when the alternative holds none.
	 */
	public CastContext getCast() {
		return (CastContext)this.getRuleContext(CastContext.class, 0);
	}
	/**
	 * copyFrom takes over the parent link, invoking state and token range of ctx, so the new node
	 * stands in ctx's place in the tree.
	 */
	public NestedExprContext(ExprContext ctx) {
		this.copyFrom(ctx);
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterNestedExpr(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitNestedExpr(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitNestedExpr(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
