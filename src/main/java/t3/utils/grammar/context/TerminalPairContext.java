/*
 * Parse-tree node for one rule whose getters cover three token types, each returning the first
 * matching child or null. Enter, exit and visit calls go to the TerminalPair callbacks on
 * ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Blanket warning suppression, which includes the unchecked cast in accept.
 */
@SuppressWarnings("all")
public class TerminalPairContext extends ParserRuleContext {
	/**
	 * Null when no child token of this type exists; only the first occurrence is reachable through
	 * this getter.
	 */
	public TerminalNode getTerminal170() {
		return getToken(170, 0);
	}

	public TerminalNode getTerminal171() {
		return getToken(171, 0);
	}

	public TerminalNode getTerminal172() {
		return getToken(172, 0);
	}
	public TerminalPairContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Index ANTLR helpers use to look up this rule's name.
		return 99;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterTerminalPair(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitTerminalPair(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitTerminalPair(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
