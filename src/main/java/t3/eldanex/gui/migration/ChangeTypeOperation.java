/*
 * Converts the field at a path in the target document to another FieldType. The node is replaced
 * in its parent at the same position. apply leaves the document alone when the field is missing or
 * already has the target type. Otherwise it converts the value through DocumentStringifier, first
 * flattening array and object fields through ValueConverter. When the current type is not
 * convertible or conversion returns null, it uses defaultValue. The target document is always
 * returned grouped under the target collection; ExtractArrayOperation also runs this operation to
 * turn array elements into integer keys.
 */
package t3.eldanex.gui.migration;

import java.util.Map;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import t3.utils.conversion.DocumentStringifier;
import t3.utils.conversion.ValueConverter;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

public class ChangeTypeOperation extends Operation {
  private String fieldPath;
  private final FieldType targetType;
  /**
   * Used for the new field whenever the old value cannot be converted; serialized as the raw
   * object.
   */
  private final Object defaultValue;

  public ChangeTypeOperation(CollectionInfo targetCollection, String fieldPath, FieldType targetType, Object defaultValue) {
    super(OperationType.CHANGE_TYPE, targetCollection);
    this.fieldPath = fieldPath;
    this.targetType = targetType;
    this.defaultValue = defaultValue;
  }

  public ChangeTypeOperation duplicate() {
    // Copies the target collection, so the duplicate does not share it.
    return new ChangeTypeOperation(this.getTargetCollection().copy(), this.fieldPath, this.targetType, this.defaultValue);
  }

  public String getDescription() {
    return "Changed type of " + fieldPath + " to " + this.targetType;
  }

  public GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger) {
    var groupDocument = new GroupedDocuments();
    var stringifier = new DocumentStringifier();

    // A null result skips straight to returning the unchanged target.
    var field = target.resolve(this.fieldPath);
    if (field != null) {
      var currentType = field.getType();
      // Already the target type: returned early with no replacement and no log entry.
      if (this.targetType.equals(currentType)) {
        groupDocument.add(this.getTargetCollection(), target);
        return groupDocument;
      }

      Object value;
      if (!DocumentStringifier.isConvertible(currentType)) {
        // The log line names the source document's identifier, not the target's.
        logger.log(source.getIdentifier() + ": field " + field.getPath() + " is of type " + currentType.getDescription() + " and could not be converted. Using fallback value.");
        value = defaultValue;
      } else {
        value = field.getValue();
        // For containers the value handed to the stringifier comes from ValueConverter instead of
        // getValue.
        if (currentType == FieldType.ARRAY) {
          value = ValueConverter.convertArray((ArrayField) field);
        } else if (currentType == FieldType.OBJECT) {
          value = ValueConverter.convertObject((CodeScopeNode)field);
        }
        value = stringifier.convert(currentType, value, this.targetType);
        // Any null result counts as failure, so a conversion that legitimately yields null also
        // receives defaultValue.
        if (value == null) {
          logger.log(source.getIdentifier() + ": field " + field.getPath() + " is of type " + currentType.getDescription() + " and could not be converted. Using fallback value.");
          value = defaultValue;
        }
      }

      DocumentField replacement;
      // Object and array targets get an empty container under the old name; only other types carry
      // the computed value.
      if (this.targetType.equals(FieldType.OBJECT)) {
        replacement = new CodeScopeNode(field.getName());
      } else if (this.targetType.equals(FieldType.ARRAY)) {
        replacement = new ArrayField(field.getName());
      } else {
        replacement = new DocumentField(field.getName(), this.targetType, value);
      }

      // Replace target field
      if (field.getParent() instanceof CodeScopeNode) {
        var parent = (CodeScopeNode)field.getParent();
        // The index is read before removal so insertChild puts the replacement back in the same
        // slot: a third child at index 2 is reinserted at index 2, keeping field order.
        int position = field.getParent().getChildren().indexOf(field);
        parent.removeChild(field);
        parent.insertChild(position, replacement);
      } else if (field.getParent() instanceof ArrayField) {
        var parent = (ArrayField)field.getParent();
        parent.replaceElement(field, replacement);
      }
    }

    groupDocument.add(this.getTargetCollection(), target);
    return groupDocument;
  }

  public void setFieldPath(String fieldPath) {
    this.fieldPath = fieldPath;
  }

  public Map toMap() {
    var map = super.toMap();
    map.put("fieldPath", this.fieldPath);
    map.put("targetType", this.targetType.toString());
    map.put("defaultValue", this.defaultValue);
    return map;
  }

  public static ChangeTypeOperation parseChangeType(CollectionInfo targetCollection, Map map) {
    var fieldPath = (String) map.get("fieldPath");
    // valueOf throws IllegalArgumentException on an unknown name and NullPointerException when the
    // key is absent.
    var targetType = FieldType.valueOf((String) map.get("targetType"));
    var defaultValue = map.get("defaultValue");
    return new ChangeTypeOperation(targetCollection, fieldPath, targetType, defaultValue);
  }

  public String toString() {
    return super.toString() + this.fieldPath + " " + this.targetType + " " + this.defaultValue;
  }

  @Override
  public Operation copy() {
    return this.duplicate();
  }
}
