/*
 * Parse-tree node for one rule that holds only tokens, four of which have getters. Each getter
 * returns null unless that token type is a direct child, so a non-null result shows which tokens
 * this node holds. Walker calls go to the simple-type callbacks on ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Suppresses all warnings, covering the unchecked generic cast in accept.
 */
@SuppressWarnings("all")
public class SimpleTypeContext extends ParserRuleContext{
	/**
	 * Returns the first direct child of token type 139, or null if there is none.
	 */
	public TerminalNode getTerminal139() {
		return getToken(139, 0);
	}

	public TerminalNode getTerminal31() {
		return getToken(31, 0);
	}

	public TerminalNode getTerminal92() {
		return getToken(92, 0);
	}

	public TerminalNode getTerminal70() {
		return getToken(70, 0);
	}
	public SimpleTypeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Rule index that ANTLR helpers use to name the node in printed trees.
		return 66;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterSimpleType(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitSimpleType(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitSimpleType(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
