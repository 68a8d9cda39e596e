/*
 * Parse-tree node for one rule whose only typed accessor returns its OperandContext child. It
 * sends enter, exit and visit calls to the type-reference callbacks, and other walkers get ANTLR's
 * default handling.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class TypeRefContext extends ParserRuleContext {
	/**
	 * Returns the first OperandContext child, or null when absent.
	 */
	public OperandContext getIdentifier() {
		return (OperandContext)this.getRuleContext(OperandContext.class, 0);
	}
	public TypeRefContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 84;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterTypeRef(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitTypeRef(this);
		}

	}

	/**
	 * Non-ExprVisitor visitors fall back to visitChildren, so they still traverse the operand
	 * beneath this node.
	 */
	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitTypeRef(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
