/*
 * Defines the hooks a completion source must supply: root entries, sibling and sister database
 * lookups, member and index completions, and collection schemas resolved by path or by name. It
 * also carries an active flag. Two static helpers turn data into completion form. fromDocuments
 * folds sample documents into one CompletionResult schema through SchemaMerger.
 * indexFieldsByParent flattens such a result into sorted field-name lists keyed by parent path.
 */
package t3.utils.completion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.bson.Document;

import t3.utils.CompletionEntry;
import app.utils.connman.ConnectionInfo;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import t3.utils.schema.SchemaMerger;
import t3.utils.conversion.ValueConverter;

public abstract class CompletionProvider {
  private boolean active;

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return this.active;
  }

  public abstract List getRootEntries();

  public abstract ConnectionInfo getSiblingDb (String name);

  public abstract ConnectionInfo getSisterDb (String name);

  public abstract List getMemberCompletions (String name);

  public abstract List getIndexCompletions (String name);

  public abstract CompletionResult resolvePath (String path);

  public abstract CompletionResult loadCollection (String dbName, String colName);

  public abstract CompletionResult loadCollectionOrDefault (String dbName, String colName);

  public abstract CompletionResult emptyResult ();

  public static Map indexFieldsByParent (CompletionResult collection) {
    Map results = new HashMap();
    // Used as a deque: nodes are popped from the front and children are pushed back onto the
    // front, giving a depth-first walk.
    LinkedList q = new LinkedList();
    for (DocumentField n : collection.getChildren()) {
      q.addLast(n);
    }
    while (!q.isEmpty()) {
      DocumentField node = (DocumentField) q.pop();
      // Fields are grouped by their parent's path, so siblings from different documents that share
      // a parent land in one map.
      Map fields =
          (Map) results.computeIfAbsent(node.getParent().getPath(), (Function<String, Map>) n -> new HashMap());
      // Keeps the first entry for a duplicate name, so each parent lists a field name once.
      if (!fields.containsKey(node.getName())) {
        fields.put(node.getName(), new CompletionEntry(node.getName(), "field-key"));
      }
      if (node instanceof CodeScopeNode) {
        List children = node.getChildren();
        // Children are pushed in reverse order so they pop in document order. For example,
        // children [x, y] go in as y then x, and x is visited next.
        for (int i = children.size() - 1; i >= 0; --i) {
          q.addFirst(children.get(i));
        }
      }
      if (node instanceof ArrayField) {
        List children = ((ArrayField) node).getChildren();
        for (int i = children.size() - 1; i >= 0; --i) {
          q.addFirst(children.get(i));
        }
      }
    }
    Map all = new HashMap();
    for (String key : (Set<String>) results.keySet()) {
      Map fields = (Map) results.get(key);
      List sorted = new ArrayList(fields.values());
      // Each parent path maps to its entries sorted by name, all of kind "field-key"; a collection
      // with no children yields an empty map.
      sorted.sort(Comparator.comparing(CompletionEntry::getName));
      all.put(key, sorted);
    }
    return all;
  }

  public static CompletionResult fromDocuments (List records, boolean showValues) {
    CompletionResult result = new CompletionResult();
    for (Document record : (List<Document>) records) {
      // Each document is converted and merged into the same result, so an empty list gives an
      // empty CompletionResult.
      SchemaMerger.merge(result, ValueConverter.convert(record), showValues);
    }
    return result;
  }
}
