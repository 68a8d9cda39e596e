/*
 * Parse-tree node for one grammar rule that holds repeatable ItemContext, ExprContext and
 * token-type-6 and token-type-7 children. It also holds single NameContext, TypeContext,
 * TypeDeclContext, EndContext and ParamListContext children and several single tokens. Each single
 * getter returns the first match or null, and each list getter returns matches in source order.
 * Listener and visitor dispatch goes to the FunctionDeclContext2 callbacks, so the ExprListener
 * and ExprVisitor interfaces must declare them.
 */
package t3.utils.grammar.context;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Blanket suppression also covers the unchecked cast to ExprVisitor in accept.
 */
@SuppressWarnings("all")
public class FunctionDeclContext2 extends ParserRuleContext {
	public TerminalNode getTerminal141() {
		return getToken(141, 0);
	}

	public NameContext getModifiers() {
		return (NameContext)this.getRuleContext(NameContext.class, 0);
	}

	public TerminalNode getTerminal131() {
		return getToken(131, 0);
	}

	/**
	 * Collects every ItemContext child in source order; empty when the node has none.
	 */
	public List<ItemContext> getItems() {
		return getRuleContexts(ItemContext.class);
	}
	public ItemContext getItem(int i) {
		return (ItemContext)getRuleContext(ItemContext.class, i);
	}

	/**
	 * Token type 7 can repeat, so it has a list getter and an indexed one; getTerminal7(i) counts
	 * only type-7 tokens, not all children.
	 */
	public List<TerminalNode> getTerminals7() {
		return getTokens(7);
	}
	public TerminalNode getTerminal7(int i) {
		return getToken(7, i);
	}

	/**
	 * getExpr(i) indexes into the same ordered sequence this list returns, so getExpr(0) equals
	 * getExprs().get(0) when the list is non-empty.
	 */
	public List<ExprContext> getExprs() {
		return getRuleContexts(ExprContext.class);
	}
	public ExprContext getExpr(int i) {
		return (ExprContext)getRuleContext(ExprContext.class, i);
	}

	public TypeContext getArgList() {
		return (TypeContext)this.getRuleContext(TypeContext.class, 0);
	}

	public TerminalNode getTerminal110() {
		return getToken(110, 0);
	}

	public TerminalNode getTerminal127() {
		return getToken(127, 0);
	}

	public TerminalNode getTerminal27() {
		return getToken(27, 0);
	}

	public TerminalNode getTerminal124() {
		return getToken(124, 0);
	}

	public TerminalNode getTerminal74() {
		return getToken(74, 0);
	}

	public TerminalNode getTerminal83() {
		return getToken(83, 0);
	}

	public List<TerminalNode> getTerminals6() {
		return getTokens(6);
	}

	public TerminalNode getTerminal6(int i) {
		return getToken(6, i);
	}

	public TypeDeclContext getExprList() {
		return (TypeDeclContext)this.getRuleContext(TypeDeclContext.class, 0);
	}
	/**
	 * Returns the first EndContext child, despite the getter's name, or null when absent.
	 */
	public EndContext getThrows() {
		return (EndContext)this.getRuleContext(EndContext.class, 0);
	}
	/**
	 * Returns the first ParamListContext child or null; the getter name does not change which type
	 * is searched.
	 */
	public ParamListContext getBody() {
		return (ParamListContext)this.getRuleContext(ParamListContext.class, 0);
	}

	public FunctionDeclContext2(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Rule index used by ANTLR helpers such as toStringTree to name this node.
		return 36;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterFunctionDeclContext2(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitFunctionDeclContext2(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitFunctionDeclContext2(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
