/*
 * Parse-tree node in which every child is single. It has rule children of types TypeNameContext,
 * InitContext, CondContext, ReturnTypeContext, UpdateContext, ListExprContext and LoopBodyContext,
 * plus several tokens looked up by type. No getter here returns a list, so each one yields the
 * first matching child or null, and callers must check for null before use. Dispatch goes to the
 * if-statement callbacks on ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class IfStmtContext extends ParserRuleContext {
	public TypeNameContext getTypeName() {
		return (TypeNameContext)this.getRuleContext(TypeNameContext.class, 0);
	}

	public InitContext getInit() {
		return (InitContext)this.getRuleContext(InitContext.class, 0);
	}

	public TerminalNode getTerminal3() {
		return getToken(3, 0);
	}

	public CondContext getCond() {
		return (CondContext)this.getRuleContext(CondContext.class, 0);
	}

	public TerminalNode getTerminal87() {
		return getToken(87, 0);
	}

	public TerminalNode getTerminal42() {
		return getToken(42, 0);
	}

	public ReturnTypeContext getTypeArgs() {
		return (ReturnTypeContext)this.getRuleContext(ReturnTypeContext.class, 0);
	}

	public TerminalNode getTerminal104() {
		return getToken(104, 0);
	}

	public TerminalNode getTerminal35() {
		return getToken(35, 0);
	}

	public UpdateContext getUpdate() {
		return (UpdateContext)this.getRuleContext(UpdateContext.class, 0);
	}

	public TerminalNode getTerminal4() {
		return getToken(4, 0);
	}

	public TerminalNode getTerminal5() {
		return getToken(5, 0);
	}

	/**
	 * getElse searches for a ListExprContext child; a null result means that part is absent from
	 * this node.
	 */
	public ListExprContext getElse() {
		return (ListExprContext)this.getRuleContext(ListExprContext.class, 0);
	}
	public LoopBodyContext getLoopBody() {
		return (LoopBodyContext)this.getRuleContext(LoopBodyContext.class, 0);
	}


	public IfStmtContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Fixed rule index that ANTLR helpers use to name the node in printed trees.
		return 61;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterIfStmt(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitIfStmt(this);
		}

	}

	/**
	 * A visitor that is not an ExprVisitor still walks the subtree through visitChildren, so
	 * generic visitors do not skip this node's children.
	 */
	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitIfStmt(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
