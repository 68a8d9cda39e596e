/*
 * Parse-tree node for one rule whose only typed accessor returns its OperandContext child. Enter,
 * exit and accept calls go to the item callbacks on ExprListener and ExprVisitor, or fall back to
 * ANTLR defaults for other walkers.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ItemContext extends ParserRuleContext {
	/**
	 * Returns the first OperandContext child, or null if the node holds none.
	 */
	public OperandContext getIdentifier() {
		return (OperandContext)this.getRuleContext(OperandContext.class, 0);
	}
	public ItemContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 82;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterItem(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitItem(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitItem(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
