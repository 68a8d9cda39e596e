/*
 * Parse-tree node for one rule exposing single TypeNameContext, ExprContext and CatalogNode
 * children and three single tokens. Each getter returns the first match or null. Walkers reach the
 * node through the while-statement callbacks on ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class WhileStmtContext extends ParserRuleContext {
	public TerminalNode getTerminal8() {
		return getToken(8, 0);
	}

	public TypeNameContext getTypeName() {
		return (TypeNameContext)this.getRuleContext(TypeNameContext.class, 0);
	}

	public TerminalNode getTerminal3() {
		return getToken(3, 0);
	}

	/**
	 * Returns the first ExprContext child, or null if none was parsed.
	 */
	public ExprContext getExpr() {
		return (ExprContext)this.getRuleContext(ExprContext.class, 0);
	}

	/**
	 * getRuleContext only accepts ParserRuleContext subtypes, so CatalogNode must extend
	 * ParserRuleContext; null when no such child exists.
	 */
	public CatalogNode getLabel() {
		return (CatalogNode)this.getRuleContext(CatalogNode.class, 0);
	}

	public TerminalNode getTerminal35() {
		return getToken(35, 0);
	}
	public WhileStmtContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Rule index that tree-printing helpers use to name this node.
		return 60;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterWhileStmt(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitWhileStmt(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitWhileStmt(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
