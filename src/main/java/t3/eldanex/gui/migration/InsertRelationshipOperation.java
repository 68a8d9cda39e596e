/*
 * Adds an integer field to each target document whose value is a running counter, relating
 * documents of the target collection to the related collection. When automaticIncremental is set,
 * apply advances the counter after every document. Otherwise the counter is advanced by a caller;
 * UnwindOperation does this once after all documents unwound from one source document, so they
 * share a number. The counter survives across documents until reset.
 */
package t3.eldanex.gui.migration;

import java.util.Map;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

public class InsertRelationshipOperation extends Operation {
  private String fieldName;
  private final CollectionInfo relatedCollection;
  /**
   * Value written by the next apply; starts at 0 and changes only through incrementCounter and
   * reset.
   */
  private int counter=0;

  /**
   * False means apply never advances the counter itself.
   */
  private boolean automaticIncremental;

  public InsertRelationshipOperation(String fieldName, CollectionInfo targetCollection, CollectionInfo relatedCollection) {
    // Defaults to advancing the counter on every apply.
    this(fieldName, targetCollection, relatedCollection, true);
  }

  public InsertRelationshipOperation(String fieldName, CollectionInfo targetCollection, CollectionInfo relatedCollection, boolean automaticIncremental) {
    super(OperationType.INSERT_RELATIONSHIP, targetCollection);
    this.fieldName = fieldName;
    this.relatedCollection = relatedCollection;
    this.automaticIncremental = automaticIncremental;
  }

  public InsertRelationshipOperation duplicate() {
    // The duplicate starts with a counter of 0.
    return new InsertRelationshipOperation(this.fieldName, this.getTargetCollection().copy(), this.relatedCollection.copy(), this.automaticIncremental);
  }

  @Override
  public GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger) {
    var groupDocument = new GroupedDocuments();

    var number = new DocumentField(this.fieldName, FieldType.NUMBER_INT);
    // The value is read before any increment, so the first document gets 0, and with automatic
    // increment later ones get 1, 2, …
    number.setValue(counter);

    if (this.automaticIncremental) incrementCounter(); // Counters that are not incremented automatically are advanced by the caller

    // Added at the top level with no check for an existing field of the same name.
    target.addChild(number);
    groupDocument.add(this.getTargetCollection(), target);
    return groupDocument;
  }

  public String getDescription() {
    return "Related " + this.getTargetCollection().getDisplayName() + " with " + this.relatedCollection.getDisplayName();
  }

  public Map toMap() {
    var map = super.toMap();
    map.put("fieldName", this.fieldName);
    map.put("relatedCollectionInfo", this.relatedCollection.toMap());
    map.put("automaticIncremental", automaticIncremental);
    return map;
  }

  public static InsertRelationshipOperation parseInsertRelationship(CollectionInfo targetCollection, Map map) {
    var fieldName = (String) map.get("fieldName");
    var related = CollectionInfo.fromMap((Map) map.get("relatedCollectionInfo"));
    // Unboxing throws NullPointerException if the key is absent.
    var automaticIncremental = (boolean) map.get("automaticIncremental");
    return new InsertRelationshipOperation(fieldName, targetCollection, related, automaticIncremental);
  }

  @Override
  public void reset() {
    this.counter = 0;
  }

  @Override
  public boolean hasRelatedCollection() {
    return true;
  }

  @Override
  public CollectionInfo getRelatedCollection() {
    return relatedCollection;
  }

  public void incrementCounter() {
    counter++;
  }

  public boolean isAutomaticIncremental() {
    return automaticIncremental;
  }

  public String toString() {
    return super.toString() + this.relatedCollection.getDisplayName();
  }

  @Override
  public Operation copy() {
    return this.duplicate();
  }
}
