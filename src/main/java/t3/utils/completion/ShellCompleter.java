package t3.utils.completion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

import app.utils.connman.ConnectionManager;
import app.utils.document.CompletionResult;
import t3.utils.CompletionEntry;
import t3.utils.DatabaseProduct;
import t3.utils.connman.version.ServerVersion;
import t3.utils.shell.parser.rules.ArgumentsContext;
import t3.utils.shell.parser.rules.CallContext;
import t3.utils.shell.parser.rules.ScriptContext;
import t3.utils.shell.parser.rules.ShellLexer;
import t3.utils.shell.parser.rules.ShellParser;

/**
 * The completions at the caret of an IntelliShell script: the script up to the caret is parsed, the
 * expression path that ends at the caret ({@link PathSegment#fromContext}) is followed from its root
 * (db, rs, sh…) through the shell's object types ({@link ShellHelpCatalog#shellCompletionTree}) and
 * the catalog's entries of the type reached are offered; on a database also its collections. Inside
 * the arguments of a collection's method the collection's field names come from the provider, with
 * the operators ('$') and hashtags ('#').
 */
public class ShellCompleter {
  private final ConnectionManager connection;
  private final DatabaseCompletionProvider provider;

  public ShellCompleter(ConnectionManager connection, DatabaseCompletionProvider provider) {
    this.connection = connection;
    this.provider = provider;
  }

  /** The shell objects a path leads to: their types (scopes of the catalog), database and collection. */
  private record Target(Set<String> scopes, String database, String collection) {
  }

  public List<CompletionItem> complete(String script, int caret) {
    if (scanState(script, caret) != ScanState.Code) return new ArrayList<>();
    ScriptContext tree = new ShellParser(script.substring(0, caret)).script();
    TerminalNode last = lastTerminal(tree);
    PathSegment segment = last == null ? null : PathSegment.fromContext((ParserRuleContext) last.getParent(), caret);
    if (segment != null && !segment.isRoot()) {
      List path = segment.getPath();
      Target target = resolve(path.subList(0, path.size() - 1));
      if (target != null) return members(target, segment.prefixAt(caret), caret);
    }
    // a path that leads to no shell object may still be a field path, such as address.ci
    String prefix = last != null && last.getSymbol().getType() == ShellLexer.HASH ? "#" : "";
    if (segment != null) {
      StringBuilder path = new StringBuilder();
      for (Object o : segment.getPath()) path.append(o == segment ? segment.prefixAt(caret) : ((PathSegment) o).getName() + ".");
      prefix = path.toString();
    }
    CallContext call = enclosingCall(last);
    if (call != null) {
      PathSegment callee = PathSegment.fromContext(call.expression(), Integer.MAX_VALUE);
      List path = callee == null ? List.of() : callee.getPath();
      Target target = path.size() < 2 ? null : resolve(path.subList(0, path.size() - 1));
      if (target != null && target.scopes().contains("collection")) return fields(target, prefix, caret);
    }
    List<CompletionEntry> entries = new ArrayList<>(entries("root"));
    entries.addAll(ShellHelpCatalog.shellCommands);
    entries.addAll(ShellHelpCatalog.builtinFunctions);
    entries.addAll(entries("hashtags"));
    return items(entries, prefix, caret);
  }

  private Target resolve(List segments) {
    Target target = null;
    for (Object o : segments) {
      PathSegment segment = (PathSegment) o;
      String name = segment.getName();
      if (target == null) {
        CompletionEntry root = entries("root").stream().filter(e -> e.getName().equals(name)).findFirst().orElse(null);
        if (root == null) return null;
        target = "database".equals(root.getKind()) ? new Target(Set.of("database"), provider.getDatabaseName(), null)
            : new Target(Set.of("root." + name), null, null);
        if (segment instanceof NodeSegment) target = index(target, ((NodeSegment) segment).getNode());
        continue;
      }
      switch (kindOf(segment)) {
        case DatabaseGetSiblingOrSisterDB:
          target = new Target(Set.of("database"), firstString(((CallSegment) segment).getArguments()), null);
          break;
        case DatabaseGetCollection:
          target = new Target(Set.of("collection"), target.database(), firstString(((CallSegment) segment).getArguments()));
          break;
        case Expression:
          target = call(target, name);
          break;
        case MemberIndexAccess:
          target = index(member(target, name), ((NodeSegment) segment).getNode());
          break;
        default:
          target = member(target, name);
      }
      if (target == null) return null;
    }
    return target;
  }

  private static ReferenceKind kindOf(PathSegment segment) {
    if (segment instanceof NodeSegment) return ReferenceKind.MemberIndexAccess;
    if (!(segment instanceof CallSegment)) return ReferenceKind.Identifier;
    switch (segment.getName()) {
      case "getSiblingDB":
      case "getSisterDB":
      case "getDB":
        return ReferenceKind.DatabaseGetSiblingOrSisterDB;
      case "getCollection":
        return ReferenceKind.DatabaseGetCollection;
      default:
        return ReferenceKind.Expression;
    }
  }

  /** db.people is the collection people; db.people.archive the collection people.archive. */
  private static Target member(Target target, String name) {
    if (target == null || target.scopes().contains("database")) return target == null ? null : new Target(Set.of("collection"), target.database(), name);
    if (target.scopes().contains("collection")) return new Target(Set.of("collection"), target.database(), target.collection() + "." + name);
    return null;
  }

  private static Target index(Target target, ParseTree node) {
    String name = node == null ? null : firstString(node);
    return name == null ? null : member(target, name);
  }

  /** The types a method's result has, by the shell's completion tree. */
  private static Target call(Target target, String method) {
    Set<String> scopes = new LinkedHashSet<>();
    for (String scope : target.scopes()) {
      Map methods = (Map) ShellHelpCatalog.shellCompletionTree.get(scope);
      if (methods != null && methods.get(method) != null) scopes.addAll((Collection<String>) methods.get(method));
    }
    return scopes.isEmpty() ? null : new Target(scopes, target.database(), target.collection());
  }

  private List<CompletionItem> members(Target target, String prefix, int caret) {
    List<CompletionEntry> entries = new ArrayList<>();
    for (String scope : target.scopes()) entries.addAll(entries(scope));
    if (target.scopes().contains("database"))
      for (String name : connection.listCollectionNames(target.database(), false)) entries.add(new CompletionEntry(name, "collection"));
    return items(entries, prefix, caret);
  }

  /** The collection's field names (dotted paths below the typed parent), the operators and the hashtags. */
  private List<CompletionItem> fields(Target target, String prefix, int caret) {
    CompletionResult schema = provider.loadCollection(target.database(), target.collection());
    int dot = prefix.lastIndexOf('.');
    List<CompletionEntry> entries = new ArrayList<>();
    Object names = CompletionProvider.indexFieldsByParent(schema).get(dot < 0 ? "" : prefix.substring(0, dot));
    if (names != null)
      for (Object o : (List) names) {
        CompletionEntry field = (CompletionEntry) o;
        entries.add(dot < 0 ? field : new CompletionEntry(prefix.substring(0, dot + 1) + field.getName(), field.getKind()));
      }
    entries.addAll(entries("operators"));
    entries.addAll(entries("hashtags"));
    return items(entries, prefix, caret);
  }

  private List<CompletionItem> items(List<CompletionEntry> entries, String prefix, int caret) {
    ServerVersion server = connection.getServerVersion();
    List<CompletionItem> items = new ArrayList<>();
    Set<String> seen = new LinkedHashSet<>();
    for (CompletionEntry e : entries) {
      if (!e.getName().regionMatches(true, 0, prefix, 0, prefix.length()) || !e.appliesTo(server, DatabaseProduct.MONGOSH)
          || !seen.add(e.getName() + "\u0000" + e.getDetail()))
        continue;
      items.add(new CompletionItem(e.getName(), e.getKind(), e.getHelpText(), e.getDetail(), e.getInsertText(), caret - prefix.length(), caret)
          .withTags(e.getTags()));
    }
    return items;
  }

  private static List<CompletionEntry> entries(String scope) {
    Object list = ShellHelpCatalog.commandsByScope.get(scope);
    return list == null ? List.of() : (List<CompletionEntry>) list;
  }

  /** The call whose argument list is still open at the end of the parsed text, or null. */
  private static CallContext enclosingCall(TerminalNode last) {
    for (ParseTree node = last; node != null; node = node.getParent())
      if (node instanceof ArgumentsContext && node != last.getParent()
          || node instanceof ArgumentsContext && last.getSymbol().getType() != ShellLexer.RPAREN)
        return (CallContext) node.getParent();
    return null;
  }

  /** The last token of the parsed text that is not the end of input, or null. */
  private static TerminalNode lastTerminal(ParseTree node) {
    for (int i = node.getChildCount() - 1; i >= 0; i--) {
      ParseTree child = node.getChild(i);
      TerminalNode found = child instanceof TerminalNode ? (TerminalNode) child : lastTerminal(child);
      if (found != null && found.getSymbol().getType() != Token.EOF) return found;
    }
    return null;
  }

  /** The text of the first string in the tree, without its quotes; null without one. */
  private static String firstString(ParseTree node) {
    if (node instanceof TerminalNode) {
      Token token = ((TerminalNode) node).getSymbol();
      String text = token.getText();
      return token.getType() == ShellLexer.STRING && text.length() >= 2 ? text.substring(1, text.length() - 1) : null;
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      String found = firstString(node.getChild(i));
      if (found != null) return found;
    }
    return null;
  }

  /** What the text is in at the caret: code, a comment, or a string. */
  static ScanState scanState(String text, int caret) {
    ScanState state = ScanState.Code;
    for (int i = 0; i < caret; i++) {
      char c = text.charAt(i);
      char next = i + 1 < caret ? text.charAt(i + 1) : 0;
      switch (state) {
        case Code:
          if (c == '/' && next == '/') { state = ScanState.SingleLineComment; i++; }
          else if (c == '/' && next == '*') { state = ScanState.MultiLineComment; i++; }
          else if (c == '\'') state = ScanState.UnterminatedSingleQuoteStringLiteral;
          else if (c == '"') state = ScanState.UnterminatedDoubleQuoteStringLiteral;
          break;
        case SingleLineComment:
          if (c == '\n') state = ScanState.Code;
          break;
        case MultiLineComment:
          if (c == '*' && next == '/') { state = ScanState.Code; i++; }
          break;
        case UnterminatedSingleQuoteStringLiteral:
        case UnterminatedDoubleQuoteStringLiteral:
          if (c == '\\') i++;
          else if (c == (state == ScanState.UnterminatedSingleQuoteStringLiteral ? '\'' : '"')) state = ScanState.Code;
          break;
        default:
      }
    }
    return state;
  }
}
