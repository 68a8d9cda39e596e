/*
 * Base for migration steps. Each step holds its type and target collection and applies to a target
 * document, given the source document. It returns the documents to write, grouped by collection.
 * toMap records type and target collection for subclasses to extend, and fromMap reads the type
 * back and dispatches to the matching subclass parser. reset clears per-run counters and does
 * nothing by default.
 */
package t3.eldanex.gui.migration;

import java.util.HashMap;
import java.util.Map;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import app.utils.document.CompletionResult;

public abstract class Operation {
  private OperationType operationType;
  private CollectionInfo targetCollection;

  public Operation(OperationType operationType, CollectionInfo targetCollection) {
    this.operationType = operationType;
    this.targetCollection = targetCollection;
  }

  public OperationType getOperationType() {
    return operationType;
  }

  public CollectionInfo getTargetCollection() {
    return targetCollection;
  }

  public abstract String getDescription();

  public GroupedDocuments applyQuietly(CompletionResult target, CompletionResult source) {
    // The lambda ignores every message, so nothing is logged.
    return apply(target, source, (message) -> {});
  }

  public abstract GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger);

  public void reset() {}

  public Map toMap() {
    var map = new HashMap();
    map.put("type", operationType.toString());
    map.put("targetCollectionInfo", targetCollection.toMap());
    return map;
  }

  public static Operation fromMap(Map map) {
    var targetCollection = CollectionInfo.fromMap((Map) map.get("targetCollectionInfo"));
    // valueOf throws IllegalArgumentException for an unknown type name, before any parser runs.
    var type = OperationType.valueOf((String) map.get("type"));
    switch (type) {
      case ADD -> {
        return AddFieldOperation.parseAddField(targetCollection, map);
      }
      case CHANGE_TYPE -> {
        return ChangeTypeOperation.parseChangeType(targetCollection, map);
      }
      case EXTRACT_ARRAY -> {
        return ExtractArrayOperation.parseExtractArray(targetCollection, map);
      }
      case INSERT_RELATIONSHIP -> {
        return InsertRelationshipOperation.parseInsertRelationship(targetCollection, map);
      }
      case UNWIND -> {
        return UnwindOperation.parseUnwind(targetCollection, map);
      }
    }
    // Reached only if a constant has no case above; every current constant returns inside the
    // switch.
    return null;
  }

  public abstract Operation copy();

  public boolean hasRelatedCollection() {
    return false;
  }

  public CollectionInfo getRelatedCollection() {
    return null;
  }

  public String toString() {
    // Ends with ": " so subclasses can append their own details.
    return this.targetCollection.getDisplayName() + " - " + this.operationType + ": ";
  }
}
