/*
 * Reads one token per nextToken call, scanning from the offset pos and leaving pos just past the
 * token. A token's start and stop are character offsets into the input, and its text is left null,
 * so each token reads its text from the stream. Once pos reaches the end, every further call
 * returns an EOF token.
 */
package t3.utils.shell.parser.rules;

import java.util.Set;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.CommonTokenFactory;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenFactory;
import org.antlr.v4.runtime.TokenSource;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.misc.Pair;

/**
 * Splits a shell script (JavaScript as mongosh reads it) into tokens. Whitespace and comments go to
 * the hidden channel, so the parser skips them while a token stream still holds them.
 */
public class ShellLexer implements TokenSource {
	/**
	 * The opening and closing bracket types are consecutive, so the parser gets a group's closer
	 * as opener + 1 (LPAREN 1 gives RPAREN 2).
	 */
	public static final int LPAREN = 1, RPAREN = 2, LBRACKET = 3, RBRACKET = 4, LBRACE = 5, RBRACE = 6, OTHER = 7;
	public static final int DOT = 18, HASH = 30;
	public static final int IDENTIFIER = 131, STRING = 132, WHITESPACE = 133, NUMBER = 134, KEYWORD = 135, COMMENT = 136;

	private static final Set<String> KEYWORDS = Set.of("true", "false", "null", "undefined", "function", "var", "let", "const",
			"return", "new", "this", "if", "else", "for", "while", "do", "in", "of", "typeof", "instanceof", "delete", "break",
			"continue", "switch", "case", "default", "try", "catch", "finally", "throw", "class", "async", "await");

	private final CharStream input;
	private final String chars;
	private final Pair<TokenSource, CharStream> source;
	private TokenFactory<?> factory = CommonTokenFactory.DEFAULT;
	private int pos;

	public ShellLexer(CharStream input) {
		this.input = input;
		// The input is copied into a string once so that scanning reads plain chars; an empty
		// stream makes the first call return EOF.
		this.chars = input.size() == 0 ? "" : input.getText(Interval.of(0, input.size() - 1));
		this.source = new Pair<>(this, input);
	}

	@Override
	public Token nextToken() {
		int n = chars.length();
		int start = pos;
		// EOF is an empty token at the end: stop is start - 1, so its length is zero.
		if (pos >= n)
			return token(Token.EOF, start, start - 1);
		char c = text(pos);
		int type;
		if (Character.isWhitespace(c)) {
			while (pos < n && Character.isWhitespace(text(pos)))
				pos++;
			type = WHITESPACE;
		} else if (c == '/' && pos + 1 < n && (text(pos + 1) == '/' || text(pos + 1) == '*')) {
			boolean line = text(pos + 1) == '/';
			pos += 2;
			while (pos < n && !(line ? text(pos) == '\n' : text(pos - 1) == '*' && text(pos) == '/' && pos > start + 2))
				pos++;
			if (!line && pos < n)
				pos++;
			type = COMMENT;
		} else if (c == '"' || c == '\'' || c == '`') {
			pos++;
			while (pos < n && text(pos) != c && text(pos) != '\n')
				pos += text(pos) == '\\' ? 2 : 1;
			pos = Math.min(pos + 1, n);
			type = STRING;
		} else if (Character.isDigit(c) || c == '.' && pos + 1 < n && Character.isDigit(text(pos + 1))) {
			// Letters and dots are taken too, so 0x1F and 1e5 are single tokens, while 1e-5 ends
			// before the '-'.
			while (pos < n && (Character.isLetterOrDigit(text(pos)) || text(pos) == '.'))
				pos++;
			type = NUMBER;
		} else if (Character.isJavaIdentifierStart(c)) {
			while (pos < n && Character.isJavaIdentifierPart(text(pos)))
				pos++;
			type = KEYWORDS.contains(input.getText(Interval.of(start, pos - 1))) ? KEYWORD : IDENTIFIER;
		} else {
			pos++;
			type = switch (c) {
			case '(' -> LPAREN;
			case ')' -> RPAREN;
			case '[' -> LBRACKET;
			case ']' -> RBRACKET;
			case '{' -> LBRACE;
			case '}' -> RBRACE;
			case '.' -> DOT;
			case '#' -> HASH;
			default -> OTHER;
			};
		}
		CommonToken token = token(type, start, pos - 1);
		if (type == WHITESPACE || type == COMMENT)
			token.setChannel(Token.HIDDEN_CHANNEL);
		return token;
	}

	private char text(int i) {
		return chars.charAt(i);
	}

	private CommonToken token(int type, int start, int stop) {
		return (CommonToken) factory.create(source, type, null, Token.DEFAULT_CHANNEL, start, stop, 0, start);
	}

	@Override
	public int getLine() {
		return 0;
	}

	@Override
	public int getCharPositionInLine() {
		return pos;
	}

	@Override
	public CharStream getInputStream() {
		return input;
	}

	@Override
	public String getSourceName() {
		return input.getSourceName();
	}

	@Override
	public void setTokenFactory(TokenFactory<?> factory) {
		this.factory = factory;
	}

	@Override
	public TokenFactory<?> getTokenFactory() {
		return factory;
	}
}
