/*
 * Parse-tree node with the same child getters as FunctionDeclContext2 except the EndContext and
 * ParamListContext ones. It has repeatable ItemContext, ExprContext, type-6 and type-7 children,
 * along with single NameContext, TypeContext and TypeDeclContext children and single tokens. It
 * has its own rule index and its own MethodDeclContext2 listener and visitor callbacks, so code
 * that handles one of the two node types does not receive the other.
 */
package t3.utils.grammar.context;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Suppresses all warnings, among them the unchecked generic cast in accept.
 */
@SuppressWarnings("all")
public class MethodDeclContext2 extends ParserRuleContext {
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
	 * All ItemContext children in source order; an empty list when none were parsed.
	 */
	public List<ItemContext> getItems() {
		return getRuleContexts(ItemContext.class);
	}
	public ItemContext getItem(int i) {
		return (ItemContext)getRuleContext(ItemContext.class, i);
	}

	/**
	 * getTerminal7(i) counts only tokens of type 7, so i is their position among themselves, not
	 * among all children.
	 */
	public List<TerminalNode> getTerminals7() {
		return getTokens(7);
	}
	public TerminalNode getTerminal7(int i) {
		return getToken(7, i);
	}

	/**
	 * Operand expressions in source order; getExpr(i) returns null for an index past the end.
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

	public MethodDeclContext2(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Rule index that tree-printing helpers use to look up this rule's name.
		return 35;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterMethodDeclContext2(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitMethodDeclContext2(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitMethodDeclContext2(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
