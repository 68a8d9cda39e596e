/*
 * Parse-tree node whose getters pick out the typed children of one grammar rule. These are single
 * rule children (ReturnTypeContext, TypeNameContext, BodyContext, TypeDeclContext), a repeatable
 * list of ArrayDimContext children, a repeatable token of type 6 and several single tokens. Code
 * reads the pieces through these getters after parsing, and walkers reach the node through the
 * ExprListener and ExprVisitor hooks at the end.
 */
package t3.utils.grammar.context;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Silences every compiler warning in the class, including the unchecked cast in accept.
 */
@SuppressWarnings("all")
public class ClassDeclContext extends ParserRuleContext {
	public TerminalNode getTerminal52() {
		return getToken(52, 0);
	}

	public TerminalNode getTerminal86() {
		return getToken(86, 0);
	}

	public ReturnTypeContext getTypeArgs() {
		return (ReturnTypeContext)this.getRuleContext(ReturnTypeContext.class, 0);
	}

	public TerminalNode getTerminal109() {
		return getToken(109, 0);
	}

	public TypeNameContext getTypeName() {
		return (TypeNameContext)this.getRuleContext(TypeNameContext.class, 0);
	}

	public TerminalNode getTerminal4() {
		return getToken(4, 0);
	}



	/**
	 * Returns all ArrayDimContext children in source order; the list is empty, not null, when
	 * there are none.
	 */
	public List<ArrayDimContext> getArrayDims() {
		return this.getRuleContexts(ArrayDimContext.class);
	}

	public ArrayDimContext getArrayDim(int i) {
		return (ArrayDimContext)this.getRuleContext(ArrayDimContext.class, i);
	}

	public TerminalNode getTerminal5() {
		return getToken(5, 0);
	}

	public TerminalNode getTerminal140() {
		return getToken(140, 0);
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

	/**
	 * Token type 6 may occur several times, so there is a list form and an indexed form;
	 * getTerminal6(i) returns null past the last occurrence.
	 */
	public List<TerminalNode> getTerminals6() {
		return getTokens(6);
	}

	public TerminalNode getTerminal6(int i) {
		return getToken(6, i);
	}

	public TypeDeclContext getExprList() {
		return (TypeDeclContext)this.getRuleContext(TypeDeclContext.class, 0);
	}

	public ClassDeclContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		// ANTLR tree-printing helpers use this index to look up the rule's name, so it must match
		// the parser's rule table.
		return 12;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).enterClassDecl(this);
		}

	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ExprListener) {
			((ExprListener)listener).exitClassDecl(this);
		}

	}

	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof ExprVisitor) {
			return ((ExprVisitor<? extends T>)visitor).visitClassDecl(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
