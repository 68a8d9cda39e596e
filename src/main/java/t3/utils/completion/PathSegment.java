package t3.utils.completion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.function.IntPredicate;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.pmw.tinylog.Logger;

import t3.utils.shell.parser.rules.ArgumentsContext;
import t3.utils.shell.parser.rules.CallContext;
import t3.utils.shell.parser.rules.DatabaseAccessContext;
import t3.utils.shell.parser.rules.SubscriptContext;
import t3.utils.shell.parser.rules.EmptyExpressionContext;
import t3.utils.shell.parser.rules.ExpressionContext;
import t3.utils.shell.parser.rules.ExpressionStatementContext;
import t3.utils.shell.parser.rules.HashReferenceContext;
import t3.utils.shell.parser.rules.IdentifierContext;
import t3.utils.shell.parser.rules.MemberAccessContext;
import t3.utils.shell.parser.rules.MemberNameContext;
import t3.utils.shell.parser.rules.ScriptContext;
import t3.utils.shell.parser.rules.IdentifierExpressionContext;

/** Represents a record in an expression path to a node on the completion tree.
 */
public class PathSegment {
  /**
   * Offset of the segment's first character in the document; prefixAt measures the caret against
   * it.
   */
  private String name;
  private int position;
  private PathSegment parent;

  /** Creates a segment with a name and a position of where the segment is in a document
   *  (how many characters to the right we are of the document start).
   *
   * @param name    String name of this segment
   * @param position Integer position in the input stream that this segment begins
   * @param parent  PathSegment parent of this segment
   */
  public PathSegment(String name, int position, PathSegment parent) {
    this.name = name;
    this.position = position;
    this.parent = parent;
  }

  /** Returns a string prefix from this segment's name based on a specific index.
   *
   * @param caretPosition Integer index of the caret within the document
   *
   * @return String prefix of this segment up to caretPosition.
  **/
  public String prefixAt(int caretPosition) {
    // The caret is taken relative to the segment start and clamped to the name. For name "coll" at
    // position 10: caret 12 gives "co", caret 20 gives "coll", caret 5 gives "".
    int endWindow = caretPosition - position;
    if (endWindow > this.name.length()) return this.name;
    if (endWindow < 0) return "";
    return this.name.substring(0, endWindow);
  }

  /** Returns the name of this segment.
   *
   * @return String name of this path segment
   */
  public String getName() {
    return name;
  }

  public int getPosition() {
    return position;
  }

  /** Get the parent segment of this segment
   *
   * @return PathSegment parent node of this segment; null if at root position
   */
  public PathSegment getParent() {
    return parent;
  }

  public boolean isRoot() {
    return parent == null;
  }

  /**
   * Asks each parent in turn, so an override on any ancestor decides the result; at the root this
   * implementation answers true.
   */
  public boolean isChainComplete() {
    PathSegment up = this.getParent();
    return up == null || up.isChainComplete();
  }

  /** Get the root segment by traversing all segment parents.
   *
   * @return the root segment of this path.
   */
  public PathSegment getRoot() {
    PathSegment root = this;
    while (root.getParent() != null) {
      root = root.getParent();
    }
    return root;
  }

  /** Get the full path this segment represents as a list of segments.
   *
   * @return Immutable list of PathSegment starting from the root node to this one.
   */
  public List getPath() {
    // Each node is inserted at index 0, so the list runs from the root to this segment. Callers
    // get a read-only view of a list built on each call.
    List list = new Stack();
    PathSegment node = this;
    list.add(0, node);
    while (node.getParent() != null) {
      node = node.getParent();
      list.add(0, node);
    }
    return Collections.unmodifiableList(list);
  }

  /**
   * Always builds a TextSegment, whatever this segment's type, so data held by subclasses is not
   * carried over. The parent object is shared, not copied.
   */
  public PathSegment copy() {
    String name = this.getName();
    int position = this.getPosition();
    PathSegment up = this.getParent();
    return new TextSegment(name, position, up);
  }

  /**
   * Matches Java identifier characters only. Callers test '#' separately.
   */
  private static final IntPredicate IDENTIFIER_CHAR = c ->
      Character.isJavaIdentifierStart(c) || Character.isJavaIdentifierPart(c);

  /**
   * Builds a reference from source code and then sorts and inverts it, so that if the input is:
   *     `a
   *         .b
   *             .c
   *                 hello`
   * then the reference will be: a -> b -> c -> hello
   * @param regionText the text to scan
   * @param identifier text whose identifier prefix is appended to the last segment
   * @param sourceStart offset in the document at which regionText ends
   * @return A path segment and all its parents
    */
  public static PathSegment fromText (String regionText, String identifier, int sourceStart) {
    // Scans right to left from the end of regionText. sourceStart is the document offset just past
    // that text.
    int start = sourceStart;
    String contiguous = "";
    Map segments = new HashMap();
    int dotPoint = Character.codePointAt(".", 0);
    for (int i = regionText.length() - 1; i >= 0; --i) {
      int c = regionText.codePointAt(i);
      // Whitespace is skipped, so identifier characters on either side of it join into one
      // segment.
      if (Character.isWhitespace(c)) continue;
      if (IDENTIFIER_CHAR.test(c) || Character.toString(c).equals("#")) {
        contiguous = Character.toString(c) + contiguous;
        // Gives the document offset of the character. For "db.coll" ending at 20, the 'c' at index
        // 3 maps to 20 - (7 - 3) = 16.
        start = sourceStart - (regionText.length() - i);
      } else {
        // A dot before any identifier flushes an empty run at sourceStart. So "db." yields db ->
        // "", with the empty segment last and ready for completion.
        if (start >= 0) {
          segments.put(start, contiguous);
          start = -1;
          contiguous = "";
        }
        // A dot lets the scan continue to the next segment on the left; any other character ends
        // the path.
        if (c != dotPoint) break;
      }
    }
    if (start >= 0) segments.put(start, contiguous);

    // Segments are keyed by start offset, so sorting the offsets links them root first. The result
    // is null when nothing was collected.
    List positions = new ArrayList(segments.keySet());
    Collections.sort(positions);
    TextSegment segment = null;
    for (int i = 0; i < positions.size(); ++i) {
      Integer at = (Integer) positions.get(i);
      String seg = (String) segments.get(at);
      segment = new TextSegment(i == positions.size() - 1 ? seg + identifierPrefix(identifier) : seg, at, segment);
    }
    return segment;
  }

  /**
   * Gathers tokens from a context in descending order and stops on unintelligible tokens.
   * @param caret the position
   * @return A path segment and all its parents
   */
  public static PathSegment fromTokens (CommonTokenStream stream, Token token, int caret) {
    int startPos = caret;
    String buffer = "";
    Map segments = new HashMap();
    boolean endsWithDot = false;
    // Walks tokens backwards from the caret token. Setting i to -1 ends the walk at the first
    // token that is not part of a path.
    for (int i = token.getTokenIndex(); i >= 0; --i) {
      Token ref = stream.get(i);
      String text = TokenText.textOf(ref, caret);
      switch (ref.getType()) {
        // Tokens of this type close the current segment without ending the walk.
        case 133:
          if (!buffer.isEmpty()) {
            segments.put(startPos, buffer);
            buffer = "";
          }
          endsWithDot = false;
          break;
        default:
          if (text.chars().allMatch(IDENTIFIER_CHAR) || text.equals("#")) {
            buffer = text + buffer;
            startPos = ref.getStartIndex();
            endsWithDot = false;
          } else {
            // After the flush above, startPos is not reset. This check keeps a later
            // non-identifier token from overwriting that segment with an empty buffer.
            if (startPos >= 0 && !segments.containsKey(startPos)) {
              segments.put(startPos, buffer);
              startPos = -1;
              buffer = "";
            }
            if (text.equals(".")) endsWithDot = true;
            else i = -1;
          }
      }
    }
    if (startPos >= 0 && !segments.containsKey(startPos)) segments.put(startPos, buffer);

    List positions = new ArrayList(segments.keySet());
    Collections.sort(positions);
    TextSegment segment = null;
    // endsWithDot stays true only when the leftmost token reached is a dot with no identifier
    // before it. In that case no segment is built and null is returned.
    if (!endsWithDot) {
      String tokenText = TokenText.prefixOf(token, caret);
      String tokenPrefix;
      // Decides what goes onto the last segment: nothing for whitespace-only text, and the
      // following token when the caret token is empty and at least two tokens follow it.
      if (tokenText.isBlank() && tokenText.length() != 0) tokenPrefix = "";
      else if (tokenText.isEmpty() && stream.size() - 1 > token.getTokenIndex() + 1) {
        Token next = stream.get(token.getTokenIndex() + 1);
        String n = next.getText();
        if (next.getType() == 131) tokenPrefix = n;
        else tokenPrefix = identifierPrefix(next.getText());
      }
      else tokenPrefix = tokenText;

      for (int i = 0; i < positions.size(); ++i) {
        Integer at = (Integer) positions.get(i);
        String seg = (String) segments.get(at);
        segment = new TextSegment(i == positions.size() - 1 ? seg + tokenPrefix : seg, at, segment);
      }
    }
    return segment;
  }

  /**
   * Builds a reference from an ANTLR context and then sorts and inverts it, so that if the input is:
   *     `a
   *         .b
   *             .c
   *                 hello`
   * then the reference will be: a -> b -> c -> hello
   * @return A path segment and all its parents
   */
  public static PathSegment fromContext(ParserRuleContext context, int offset) {
    return resolveContext(context, offset);
  }

  /**
   * Gathers the parts of a parse tree node that could be used in a path expression.
   * @param parent the location to begin parsing at
   * @return A path segment and all its parents
    */
  public static PathSegment fromNode(ScriptContext parent) {
    // Tries the first child rule at each level until one resolves. Integer.MAX_VALUE as the caret
    // passes every "caret past start" check. A failure is logged and yields null.
    PathSegment segment = null;
    try {
      ParserRuleContext ruleContext = parent;
      while (ruleContext != null && segment == null) {
        ruleContext = ruleContext.getRuleContext(ParserRuleContext.class, 0);
        if (ruleContext != null) segment = resolveContext(ruleContext, Integer.MAX_VALUE);
      }
    } catch (Exception ex) {
      Logger.warn("Failed to extract component from the given context: " + parent.getText(), ex);
    }
    return segment;
  }

  /**
   * Returns the leading run of identifier characters. "abc(d" gives "abc", and input that starts
   * with a non-identifier character gives "".
   */
  private static String identifierPrefix (String s) {
    StringBuilder prefix = new StringBuilder();
    for (int i = 0; i < s.length(); ++i) {
      int codePoint = s.codePointAt(i);
      if (!IDENTIFIER_CHAR.test(codePoint)) break;
      prefix.append(s.charAt(i));
    }
    return prefix.toString();
  }

  /**
   * Wrapper rules defer to their parent. A null parent matches no branch, so climbing past the
   * tree root ends with null, as does any unlisted rule type.
   */
  private static PathSegment resolveContext(ParserRuleContext parent, int offset) {
    PathSegment segment = null;
    if (parent instanceof MemberNameContext || parent instanceof IdentifierContext) {
      segment = resolveContext(parent.getParent(), offset);
    } else if (parent instanceof ExpressionStatementContext) {
      segment = resolveContext(parent.getParent(), offset);
    } else if (parent instanceof ExpressionContext) {
      segment = resolveContext(parent.getParent(), offset);
    } else if (parent instanceof IdentifierExpressionContext) segment = fromIdentifierNode((IdentifierExpressionContext) parent, offset);
    else if (parent instanceof MemberAccessContext) segment = fromMemberNode((MemberAccessContext) parent, offset);
    else if (parent instanceof DatabaseAccessContext) segment = fromDatabaseAccess((DatabaseAccessContext) parent, offset);
    else if (parent instanceof CallContext) segment = fromCallNode((CallContext) parent, offset);
    else if (parent instanceof HashReferenceContext) segment = fromHashNode((HashReferenceContext) parent, offset);
    else if (parent instanceof EmptyExpressionContext) segment = fromEmptyNode((EmptyExpressionContext) parent, offset);
    return segment;
  }

  private static PathSegment fromIdentifierNode(IdentifierExpressionContext context, int caret) {
    TextSegment segment = null;
    // Only a single-child context with the caret at or after its start is handled; otherwise the
    // result is null.
    if (context.getChildCount() != 1 || caret < context.getStart().getStartIndex()) return segment;

    Token idStart = startToken(context.identifier());
    CharStream stream = idStart.getInputStream();
    String idText = idStart.getText();
    int startPos = idStart.getStartIndex();
    Map segments = new HashMap();
    boolean endsWithDot = false;
    for (int i = idStart.getStartIndex() - 1; i >= 0; --i) {
      String txt = stream.getText(new Interval(i, i));
      // A space ends the scan. Any text still pending is stored below.
      if (txt.equals(" ")) {
        endsWithDot = false;
        break;
      }
      if (txt.chars().allMatch(IDENTIFIER_CHAR) || txt.equals("#")) {
        idText = txt + idText;
        startPos -= txt.length();
        endsWithDot = false;
      } else {
        if (startPos >= 0) {
          segments.put(startPos, idText);
          idText = "";
        }
        startPos -= txt.length();
        if (txt.equals(".")) endsWithDot = true;
        else i = -1;
      }
    }
    if (!idText.equals("")) segments.put(startPos, idText);

    List positions = new ArrayList(segments.keySet());
    Collections.sort(positions);
    if (!endsWithDot) {
      for (int i = 0; i < positions.size(); ++i) {
        Integer segmentPosition = (Integer) positions.get(i);
        String segmentValue = (String) segments.get(segmentPosition);
        segment = new TextSegment(segmentValue, segmentPosition, segment);
      }
    }
    return segment;
  }

  /**
   * Without a resolvable receiver expression there is no path, so the result is null.
   */
  private static PathSegment fromMemberNode(MemberAccessContext context, int caret) {
    TextSegment segment = null;
    PathSegment parent = resolveContext(context.expression(), caret);
    if (parent == null) return null;
    MemberNameContext ref = context.memberName();
    TerminalNode dot = context.getToken(18, 0);
    // a token of type 30 puts "#" in front of the member name
    boolean realtime = context.getToken(30, 0) != null;
    // A realtime name is prefixed with "#", and its position moves one to the left to cover that
    // character.
    if (ref != null && caret >= ref.getStart().getStartIndex()) {
      Token token = firstToken(ref);
      int start = token.getStartIndex();
      segment = new TextSegment(realtime ? "#" + token.getText() : token.getText(),
          realtime ? start - 1 : start, parent);
    } else if (ref != null && ref.literal() != null && caret > ref.getStart().getStartIndex()) {
      Token token = ref.literal().getStart();
      int start = token.getStartIndex();
      segment = new TextSegment(realtime ? "#" + token.getText() : token.getText(),
          realtime ? start - 1 : start, parent);
    } else if (caret > dot.getSymbol().getStopIndex()) {
      String segmentValue = realtime ? "#" : "";
      segment = new TextSegment(segmentValue, realtime ? caret - 1 : caret, parent);
    }
    return segment;
  }

  private static PathSegment fromDatabaseAccess(DatabaseAccessContext context, int caret) {
    NodeSegment segment = null;
    PathSegment parent = resolveContext(context.expression(), caret);
    // The node segment takes over the receiver's name, position and parent, so it replaces the
    // receiver in the chain rather than extending it.
    if (parent instanceof TextSegment) {
      SubscriptContext nodeCtx = context.subscript();
      if (nodeCtx != null && caret > nodeCtx.getStart().getStartIndex()) {
        segment = new NodeSegment(parent.getName(), parent.getPosition(), parent.getParent(), nodeCtx);
      }
    }
    return segment;
  }

  private static PathSegment fromCallNode(CallContext context, int caret) {
    CallSegment segment = null;
    PathSegment parent = resolveContext(context.expression(), caret);
    if (parent instanceof TextSegment) {
      ArgumentsContext packCtx = context.arguments();
      // The caret must lie strictly past the start of the argument list. As with database access,
      // the call segment replaces the receiver segment.
      if (packCtx != null && caret > packCtx.getStart().getStartIndex()) {
        segment = new CallSegment(parent.getName(), parent.getPosition(), parent.getParent(), packCtx);
      }
    }
    return segment;
  }

  private static PathSegment fromHashNode(HashReferenceContext context, int caret) {
    TextSegment segment = null;
    Token start = startToken(context.identifier());
    TerminalNode embed = context.hash();
    if (start != null && embed != null) {
      String hash = embed.getText() + start.getText();
      // Assumes the hash occupies the one character before the identifier. The result is always a
      // root segment.
      segment = new TextSegment(hash, start.getStartIndex() - 1, null);
    }
    return segment;
  }

  private static PathSegment fromEmptyNode(EmptyExpressionContext context, int caret) {
    // Produces a parentless empty segment at the caret, so completion starts from the root
    // entries.
    return new EmptySegment(caret, null);
  }

  private static Token firstToken (MemberNameContext ctx) {
    Token start = null;
    if (ctx.identifier() != null) start = startToken(ctx.identifier());
    else if (ctx.literal() != null) {
      // Takes the start token of whichever alternative is present. A keyword counts only when its
      // first child is a terminal; otherwise the result is null.
      if (ctx.literal().stringLiteral() != null) start = ctx.literal().stringLiteral().getSymbol();
      else if (ctx.literal().numberLiteral() != null) start = ctx.literal().numberLiteral().getSymbol();
      else if (ctx.literal().keyword() != null) {
        ParseTree pt = ctx.literal().keyword().getChild(0);
        if (pt instanceof TerminalNode) start = ((TerminalNode) pt).getSymbol();
      }
    }
    return start;
  }

  private static Token startToken (IdentifierContext tree) {
    if (tree == null) return null; else return tree.getStart();
  }
}
