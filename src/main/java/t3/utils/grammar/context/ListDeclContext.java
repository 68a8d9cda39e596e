/*
 * Parse-tree node for one grammar rule exposing single TypeNameContext, BlockContext and
 * BodyContext children, a repeatable list of ParameterContext children, repeatable type-6 tokens
 * and several single tokens. Getters for single children return the first match or null, and list
 * getters return all matches in source order, empty when none. Walkers reach the node through the
 * list-declaration callbacks on ExprListener and ExprVisitor.
 */
package t3.utils.grammar.context;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ListDeclContext extends ParserRuleContext {
	/**
	 * The char literal '4' is widened to its int code, 52, which is the token type looked up.
	 */
	public TerminalNode getTerminal52() {
		return getToken('4', 0);
	}

	public TerminalNode getTerminal146() {
		return getToken(146, 0);
	}

	public TerminalNode getTerminal132() {
		return getToken(132, 0);
	}

	public TypeNameContext getTypeName() {
		return (TypeNameContext)this.getRuleContext(TypeNameContext.class, 0);
	}

	public TerminalNode getTerminal142() {
		return getToken(142, 0);
	}

	public BlockContext getBlock() {
		return (BlockContext)this.getRuleContext(BlockContext.class, 0);
	}

	public TerminalNode getTerminal82() {
		return getToken(82, 0);
	}

	public TerminalNode getTerminal104() {
		return getToken(104, 0);
	}

	public TerminalNode getTerminal72() {
		return getToken(72, 0);
	}

	public BodyContext getExpression() {
		return (BodyContext)this.getRuleContext(BodyContext.class, 0);
	}

	public TerminalNode getTerminal3() {
		return getToken(3, 0);
	}

	public TerminalNode getTerminal4() {
		return getToken(4, 0);
	}
	/**
	 * Returns every ParameterContext child in order; getParameter(i) indexes the same sequence and
	 * yields null past its end.
	 */
	public List<ParameterContext> getParameters() {
		return getRuleContexts(ParameterContext.class);
	}

	public ParameterContext getParameter(int i) {
		return (ParameterContext)this.getRuleContext(ParameterContext.class, i);
	}
	public TerminalNode getTerminal5() {
		return getToken(5, 0);
	}
	/**
	 * Type-6 tokens may repeat, so they have a list getter and an indexed getter that counts only
	 * tokens of that type.
	 */
	public List<TerminalNode> getTerminals6() {
		return getTokens(6);
	}
	public TerminalNode getTerminal6(int i) {
		return getToken(6, i);
	}

	public ListDeclContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// Index ANTLR helpers use to name this node; it must agree with the parser's rule table.
		return 16;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterListDecl(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitListDecl(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitListDecl(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
