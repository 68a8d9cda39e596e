/*
 * Parses by hand with one token of lookahead over the default-channel tokens only. Each rule opens
 * a context at the next token, adds children through terminal, which consumes one token, and
 * closes the context at the last token consumed. Postfix member accesses, calls and subscripts
 * wrap the expression read so far, so db.c.find( becomes a call around a member access around a
 * member access around db.
 */
package t3.utils.shell.parser.rules;

import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.TerminalNodeImpl;

/**
 * Reads a shell script into a tree of the contexts of this package. It reads what completion needs
 * (names, member accesses, calls, index accesses, hashtags, literals and bracketed groups) and keeps
 * every other token as a plain terminal of the enclosing context, so it never fails on a script
 * being typed.
 */
public class ShellParser {
	private final CommonTokenStream tokens;
	private final List<Token> code;
	private int next;

	public ShellParser(String script) {
		tokens = new CommonTokenStream(new ShellLexer(CharStreams.fromString(script)));
		tokens.fill();
		// Hidden tokens are dropped here. EOF stays, because the lexer makes it on the default
		// channel, so code is never empty.
		code = tokens.getTokens().stream().filter(t -> t.getChannel() == Token.DEFAULT_CHANNEL).collect(Collectors.toList());
	}

	/** All tokens, whitespace and comments included. */
	public CommonTokenStream getTokenStream() {
		return tokens;
	}

	public ScriptContext script() {
		ScriptContext script = new ScriptContext(null);
		script.start = peek();
		while (peek().getType() != Token.EOF) {
			if (startsExpression(peek().getType())) {
				ExpressionStatementContext statement = open(new ExpressionStatementContext(script));
				expression(statement);
				close(statement);
			} else {
				terminal(script);
			}
		}
		// The loop stops at EOF without consuming it, so the script's last child is the EOF
		// terminal.
		terminal(script);
		script.stop = code.get(code.size() - 1);
		return script;
	}

	private static boolean startsExpression(int type) {
		return type == ShellLexer.IDENTIFIER || type == ShellLexer.KEYWORD || type == ShellLexer.STRING || type == ShellLexer.NUMBER
				|| type == ShellLexer.HASH || type == ShellLexer.LPAREN || type == ShellLexer.LBRACKET || type == ShellLexer.LBRACE;
	}

	private void expression(ParserRuleContext parent) {
		ExpressionContext holder = open(new ExpressionContext(parent));
		ParserRuleContext expr = primary(holder);
		while (true) {
			int type = peek().getType();
			ParserRuleContext outer;
			if (type == ShellLexer.DOT) {
				// Its constructor sets only the parent; adopt moves expr under it, and the loop
				// then uses it as the next expr.
				outer = new MemberAccessContext(holder);
				adopt(outer, expr);
				terminal(outer);
				if (peek().getType() == ShellLexer.HASH)
					terminal(outer);
				int nameType = peek().getType();
				// A keyword, string or number after the dot is read as a literal name. If none
				// follows, as while only the dot is typed, the access has no member name.
				if (nameType == ShellLexer.IDENTIFIER || nameType == ShellLexer.KEYWORD || nameType == ShellLexer.STRING || nameType == ShellLexer.NUMBER) {
					MemberNameContext member = open(new MemberNameContext(outer));
					if (nameType == ShellLexer.IDENTIFIER)
						identifier(member);
					else
						literal(member);
					close(member);
				}
			} else if (type == ShellLexer.LPAREN) {
				outer = new CallContext(holder);
				adopt(outer, expr);
				group(open(new ArgumentsContext(outer)), ShellLexer.RPAREN);
			} else if (type == ShellLexer.LBRACKET) {
				outer = new DatabaseAccessContext(holder);
				adopt(outer, expr);
				group(open(new SubscriptContext(outer)), ShellLexer.RBRACKET);
			} else {
				break;
			}
			close(outer);
			expr = outer;
		}
		// After any postfix step, adopt has taken the primary out of holder and the outer contexts
		// were never added, so holder is empty and gets the outermost one.
		if (holder.getChildCount() == 0)
			holder.addChild(expr);
		close(holder);
	}

	private ParserRuleContext primary(ParserRuleContext parent) {
		int type = peek().getType();
		ParserRuleContext expr;
		if (type == ShellLexer.IDENTIFIER) {
			expr = open(new IdentifierExpressionContext(parent));
			identifier(expr);
		} else if (type == ShellLexer.HASH) {
			expr = open(new HashReferenceContext(parent));
			terminal(expr);
			if (peek().getType() == ShellLexer.IDENTIFIER)
				identifier(expr);
		} else if (type == ShellLexer.LPAREN || type == ShellLexer.LBRACKET || type == ShellLexer.LBRACE) {
			expr = open(new BlockContext(parent));
			// The matching closer is opener + 1 in the lexer's numbering.
			group(expr, type + 1);
			return expr;
		} else {
			expr = open(new LiteralContext(parent));
			literal(expr);
			return expr;
		}
		close(expr);
		return expr;
	}

	/** The opening token, the expressions and other tokens inside, the closing token if there. */
	private void group(ParserRuleContext group, int closing) {
		terminal(group);
		boolean empty = true;
		while (peek().getType() != Token.EOF && peek().getType() != closing) {
			int type = peek().getType();
			if (startsExpression(type)) {
				expression(group);
				empty = false;
			} else if (type == ShellLexer.RPAREN || type == ShellLexer.RBRACKET || type == ShellLexer.RBRACE) {
				break;
			} else {
				terminal(group);
			}
		}
		// A group left open at the end with no expression inside, as in find(, gets an empty
		// expression at the EOF token.
		if (empty && peek().getType() == Token.EOF) {
			EmptyExpressionContext missing = new EmptyExpressionContext(group);
			missing.start = missing.stop = peek();
			group.addChild(missing);
		}
		if (peek().getType() == closing)
			terminal(group);
		close(group);
	}

	private void identifier(ParserRuleContext parent) {
		IdentifierContext id = open(new IdentifierContext(parent));
		terminal(id);
		close(id);
	}

	private void literal(ParserRuleContext parent) {
		// primary passes its own LiteralContext, so the token goes into it rather than into a
		// second, nested one.
		LiteralContext literal = parent instanceof LiteralContext ? (LiteralContext) parent : open(new LiteralContext(parent));
		if (peek().getType() == ShellLexer.KEYWORD) {
			KeywordContext keyword = open(new KeywordContext(literal));
			terminal(keyword);
			close(keyword);
		} else {
			terminal(literal);
		}
		if (literal != parent)
			close(literal);
	}

	private <T extends ParserRuleContext> T open(T context) {
		context.start = peek();
		if (context.parent != null)
			((ParserRuleContext) context.parent).addChild(context);
		return context;
	}

	private void close(ParserRuleContext context) {
		context.stop = code.get(Math.max(next - 1, 0));
	}

	/** Moves an already read expression under a new context opened at its start. */
	private void adopt(ParserRuleContext outer, ParserRuleContext inner) {
		ParserRuleContext holder = (ParserRuleContext) inner.parent;
		// The inner context is removed only while it is holder's last child. On a second postfix
		// step its parent is still holder, which no longer lists it.
		if (holder.getChildCount() > 0 && holder.getChild(holder.getChildCount() - 1) == inner)
			holder.removeLastChild();
		outer.start = inner.start;
		inner.setParent(outer);
		outer.addChild(inner);
	}

	private void terminal(ParserRuleContext parent) {
		TerminalNodeImpl node = new TerminalNodeImpl(code.get(next));
		parent.addChild(node);
		node.setParent(parent);
		// The EOF token is never passed, so peek keeps returning EOF and every loop that tests for
		// it ends.
		if (next < code.size() - 1)
			next++;
	}

	private Token peek() {
		return code.get(next);
	}
}
