/*
 * Moves a field, usually an array, out of a target document into new documents of a foreign
 * collection, linked by integer keys from nextIndex. For an array, each element becomes its own
 * foreign document holding the element as "extractedValue" plus a key field. With
 * foreignKeyInParent, each element in the target is then turned into its key; otherwise the array
 * is removed and one key field is added to its parent. A non-array field is extracted into one
 * foreign document and replaced by a key. nextIndex persists across apply calls, so keys keep
 * growing over all documents of a run until reset.
 */
package t3.eldanex.gui.migration;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

public class ExtractArrayOperation extends Operation {
  private final CollectionInfo foreignCollection;
  private final String field;
  private final boolean foreignKeyInParent;
  /**
   * Next key to hand out; shared by every document this instance processes until reset.
   */
  private int nextIndex = 0;
  /**
   * Only meaningful inside generateForeignKeyName, which sets it back to 1 before returning.
   */
  private int suffixCounter = 1;

  public ExtractArrayOperation(CollectionInfo targetCollection, CollectionInfo foreignCollection, String field, boolean foreignKeyInParent) {
    super(OperationType.EXTRACT_ARRAY, targetCollection);

    this.foreignCollection = foreignCollection;
    this.field = field;
    this.foreignKeyInParent = foreignKeyInParent;
  }

  public ExtractArrayOperation duplicate() {
    // The duplicate starts with both counters at their initial values.
    return new ExtractArrayOperation(this.getTargetCollection().copy(), this.foreignCollection.copy(), this.field, this.foreignKeyInParent);
  }

  public String getDescription() {
    return "Extracted " + this.field + " to " + this.foreignCollection.getDisplayName();
  }

  public String getField() {
    return field;
  }

  public GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger) {
    var groupDocument = new GroupedDocuments();

    var targetField = target.resolve(field);

    if (targetField instanceof ArrayField) {
      // Array by field reference
      for (DocumentField arrayElement : (List<DocumentField>) targetField.getChildren()) {
        // Create new document for foreign collection
        var newDoc = new CompletionResult();
        // A shallow copy, so the original element stays in the target until it is converted below.
        var extractedField = arrayElement.shallowCopy();
        extractedField.setParent(newDoc);
        extractedField.setName("extractedValue");
        newDoc.addChild(extractedField);

        // Checked only against the new document's own children, which at this point hold just
        // "extractedValue".
        var fkName = generateForeignKeyName(targetField.getName(), (List) newDoc.getChildren().stream().map(DocumentField::getName).collect(Collectors.toList()));
        var foreignKey = new DocumentField(fkName, FieldType.NUMBER_INT);
        // With foreignKeyInParent each element gets its own key; otherwise every element of this
        // array shares the key later written to the parent. E.g. nextIndex 5 and three elements:
        // keys 5, 6, 7 versus 5, 5, 5 with parent key 5, then nextIndex 6.
        foreignKey.setValue(nextIndex);
        newDoc.addChild(foreignKey);
        groupDocument.add(this.foreignCollection, newDoc);

        if (foreignKeyInParent) {
          // Simple case: Simply write foreign key into parent collection
          var changeTypeOp = new ChangeTypeOperation(this.getTargetCollection(), arrayElement.getPath(), FieldType.NUMBER_INT, nextIndex);
          changeTypeOp.applyQuietly(target, source);
          // The change of type puts a new element in the array's place.
          target.resolve(arrayElement.getPath()).setValue(nextIndex);
          nextIndex++;
        }


      }

      if (!foreignKeyInParent) {
        // Remove array from original document and add the new id
        var parent = (CodeScopeNode) targetField.getParent();
        parent.removeChild(targetField);

        // Computed after the array is removed, so its name no longer counts against the
        // candidates; names are checked against the target's top-level children.
        var fkName = generateForeignKeyName(targetField.getName(), (List) target.getChildren().stream().map(DocumentField::getName).collect(Collectors.toList()));
        var foreignKeyParent = new DocumentField(fkName, FieldType.NUMBER_INT);
        foreignKeyParent.setValue(nextIndex);
        parent.addChild(foreignKeyParent);

        nextIndex++;
      }

      groupDocument.add(this.getTargetCollection(), target);
    } else if (targetField != null) {
      // Single Foreign key reference
      var newDoc = new CompletionResult();
      var extractedField = targetField.shallowCopy();
      extractedField.setParent(newDoc);
      extractedField.setName("extractedValue");
      newDoc.addChild(extractedField);

      var fkName = generateForeignKeyName(targetField.getName(), (List) newDoc.getChildren().stream().map(DocumentField::getName).collect(Collectors.toList()));
      var foreignKey = new DocumentField(fkName, FieldType.NUMBER_INT);
      foreignKey.setValue(nextIndex);
      newDoc.addChild(foreignKey);
      groupDocument.add(this.foreignCollection, newDoc);

      // Remove field from original document and add the new id
      var parent = (CodeScopeNode) targetField.getParent();
      parent.removeChild(targetField);

      // Same naming as the array case: e.g. removing "owner" yields "owner_foreignKey", or
      // "owner_foreignKey_1" if that name is already present.
      fkName = generateForeignKeyName(targetField.getName(), (List) target.getChildren().stream().map(DocumentField::getName).collect(Collectors.toList()));
      var foreignKeyParent = new DocumentField(fkName, FieldType.NUMBER_INT);
      foreignKeyParent.setValue(nextIndex);
      parent.addChild(foreignKeyParent);

      groupDocument.add(this.getTargetCollection(), target);

      nextIndex++;
    }

    // When the field is missing, neither branch runs and the result is empty, without even the
    // target document.
    return groupDocument;
  }

  /**
   * Tries the base name first, then appends "_1", "_2", … until unused. E.g. with "a_foreignKey"
   * and "a_foreignKey_1" taken, it returns "a_foreignKey_2".
   */
  public String generateForeignKeyName(String arrayName, List existingNames) {
    String fkName = arrayName + "_foreignKey";

    String candidateName = fkName;
    while (existingNames.contains(candidateName)) {
      candidateName = fkName + "_" + suffixCounter;
      suffixCounter++;
    }

    suffixCounter = 1; // Reset suffix counter
    return candidateName;
  }

  @Override
  public void reset() {
    // Restarts key numbering so a new run hands out keys from 0 again.
    this.nextIndex = 0;
    this.suffixCounter = 1;
  }

  @Override
  public Map toMap() {
    var map = super.toMap();
    map.put("foreignCollection", this.foreignCollection.toMap());
    map.put("field", this.field);
    map.put("foreignKeyInParent", this.foreignKeyInParent);
    return map;
  }

  public static ExtractArrayOperation parseExtractArray(CollectionInfo targetCollection, Map map) {
    var foreignCollection = CollectionInfo.fromMap((Map) map.get("foreignCollection"));
    var field = (String) map.get("field");
    // Unboxing throws NullPointerException if the key is absent.
    var foreignKeyInParent = (boolean) map.get("foreignKeyInParent");

    return new ExtractArrayOperation(targetCollection, foreignCollection, field, foreignKeyInParent);
  }

  @Override
  public boolean hasRelatedCollection() {
    return true;
  }

  @Override
  public CollectionInfo getRelatedCollection() {
    return foreignCollection;
  }

  public String toString() {
    return super.toString() + this.foreignCollection.getDisplayName() + " " + this.field + " " + this.foreignKeyInParent;
  }

  @Override
  public Operation copy() {
    return this.duplicate();
  }
}
