/*
 * Adds one field to a document tree at a parent path. The new field is either an empty field of a
 * given type or a copy of a field found by source path. apply finds the parent in the target
 * document and builds the field through resolveSource. Under an object node the field is attached
 * only when no child of that name exists; on an array it is appended, named by the array's current
 * size. When a node has been supplied through setSourceDocument, the source path resolves against
 * that node instead of the whole source document. bindSource is not part of toMap; the unwind
 * operation stores it beside each nested map.
 */
package t3.eldanex.gui.migration;

import java.util.Map;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

public class AddFieldOperation extends Operation {
  String name;
  String parentPath;
  /**
   * Null when the field is copied from a source path.
   */
  FieldType fieldType;
  /**
   * Null means a new, empty field of fieldType is created.
   */
  String sourcePath;

  /**
   * When set, sourcePath is resolved relative to this node, and an empty sourcePath means this
   * node itself.
   */
  DocumentField sourceDocument = null;

  /**
   * Read by the unwind operation to decide whether to bind each unwound value as sourceDocument.
   */
  boolean bindSource = false;

  public AddFieldOperation(CollectionInfo targetCollection, String name, String parentPath, FieldType type) {
    super(OperationType.ADD, targetCollection);
    this.name = name;
    this.parentPath = parentPath;
    this.fieldType = type;
    this.sourcePath = null;
  }
  public AddFieldOperation(CollectionInfo targetCollection, String name, String parentPath, String sourcePath) {
    super(OperationType.ADD, targetCollection);
    this.name = name;
    this.parentPath = parentPath;
    this.fieldType = null;
    this.sourcePath = sourcePath;
  }

  /**
   * Keeps both type and source path as given, so duplicate and parseAddField can restore either
   * one as null.
   */
  private AddFieldOperation(CollectionInfo targetCollection, String name, String parentPath, FieldType type, String sourcePath) {
    super(OperationType.ADD, targetCollection);
    this.name = name;
    this.parentPath = parentPath;
    this.fieldType = type;
    this.sourcePath = sourcePath;
  }

  public AddFieldOperation duplicate() {
    // Passes the same target collection object, whereas the other operations copy it;
    // sourceDocument is not carried over, so the copy resolves against the whole source until a
    // node is bound again.
    var duplicate = new AddFieldOperation(this.getTargetCollection(), this.name, this.parentPath, this.fieldType, this.sourcePath);
    duplicate.setBindSource(this.bindSource);
    return duplicate;
  }

  public String getDescription() {
    if (this.sourcePath == null) {
      // An empty parent path means the top level, so the collection's display name is shown, e.g.
      // "Added field city (address.city) to " plus that name.
      return "Added new field " + this.name + " (" + this.fieldType.getDescription() + ") to " + (this.parentPath.isEmpty() ? this.getTargetCollection().getDisplayName() : this.parentPath);
    } else {
      return "Added field " + this.name + " (" + this.sourcePath + ") to " + (this.parentPath.isEmpty() ? this.getTargetCollection().getDisplayName() : this.parentPath);
    }
  }

  public void setParentPath(String parentPath) {
    this.parentPath = parentPath;
  }

  public void setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
  }

  public void setSourceDocument(DocumentField sourceNode) {
    this.sourceDocument = sourceNode;
  }

  public boolean isBindSource() {
    return bindSource;
  }

  public void setBindSource(boolean bindSource) {
    this.bindSource = bindSource;
  }

  /**
   * Without a source path, returns an empty node of fieldType: object and array get container
   * nodes, other types a plain typed field. With a source path, a found container yields an empty
   * container of the same kind under the new name, and its children are not copied. A found leaf
   * is shallow-copied and renamed. When nothing is found, logs with the document's _id and returns
   * null.
   */
  private DocumentField resolveSource(CompletionResult source, String name, MigrationLogger logger) {
    if (this.sourcePath == null) {
      DocumentField field;
      if (this.fieldType.equals(FieldType.OBJECT)) {
        field = new CodeScopeNode(name);
      } else if (fieldType.equals(FieldType.ARRAY)) {
        field = new ArrayField(name);
      } else {
        field = new DocumentField(name, this.fieldType);
      }
      return field;
    }

    DocumentField found;
    // Resolution order: no bound node means the whole source document; a bound node with an empty
    // path is used directly; otherwise the path is resolved inside the bound node.
    if (this.sourceDocument == null) {
      found = source.resolve(sourcePath);
    } else if (sourcePath.isEmpty()) {
      found = this.sourceDocument;
    } else {
      found = sourceDocument.resolve(sourcePath);
    }
    if (found != null) {
      DocumentField field;
      if (found instanceof CodeScopeNode) {
        field = new CodeScopeNode(name);
      } else if (found instanceof ArrayField) {
        field = new ArrayField(name);
      } else {
        field = found.shallowCopy();
        field.setName(name);
      }
      return field;
    } else {
      // _id is looked up only to identify the failing document in the log message.
      var idField = source.resolve("_id");
      logger.log("Failed to find source field " + sourcePath + " in document with id: " + (idField == null ? "_id not found" : idField.getValue()));
    }
    return null;
  }

  /**
   * Mutates target in place and always returns it grouped under the target collection, even when
   * nothing was added.
   */
  public GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger) {
    var groupDocument = new GroupedDocuments();

    DocumentField parent;
    if (this.parentPath.isEmpty()) {
      parent = target;
    } else {
      // If the path resolves to null or to a non-container, neither branch below matches and
      // target is returned unchanged.
      parent = target.resolve(parentPath);
    }

    // Only add the field if it is not already present
    if (parent instanceof CodeScopeNode) {
      // An existing child of the same name is kept; resolveSource is not called, so nothing is
      // logged either.
      if (parent.getChild(this.name) == null) {
        var field = resolveSource(source, this.name, logger);
        if (field != null) {
          ((CodeScopeNode)parent).addChild(field);
        }
      } 
    }

    if (parent instanceof ArrayField) {
      // Array elements have no duplicate check and are named by index: an array of 3 elements
      // receives an element named "3".
      var field = resolveSource(source, Integer.toString(parent.getSize()), logger);
      if (field != null) {
        ((ArrayField)parent).addElement(field);
      }
    }

    groupDocument.add(this.getTargetCollection(), target);
    return groupDocument;
  }

  public Map toMap() {
    var map = super.toMap();
    map.put("name", this.name);
    map.put("parentPath", this.parentPath);
    // The type is stored by enum name, and as null for fields copied from a source path.
    map.put("fieldType", this.fieldType == null ? null : this.fieldType.name());
    map.put("sourcePath", this.sourcePath);
    return map;
  }

  public static AddFieldOperation parseAddField(CollectionInfo targetCollection, Map map) {
    var name = (String)map.get("name");
    var parentPath = (String)map.get("parentPath");
    // FieldType.valueOf throws IllegalArgumentException for a name that is not a constant.
    var fieldType = map.get("fieldType") == null ? null : FieldType.valueOf((String) map.get("fieldType"));
    var source = (String)map.get("sourcePath");

    // bindSource stays false here; parseUnwind sets it afterwards from the nested map.
    return new AddFieldOperation(targetCollection, name, parentPath, fieldType, source);
  }

  public String toString() {
    return super.toString() + this.name + " " + this.parentPath + " " + this.fieldType;
  }

  @Override
  public Operation copy() {
    return this.duplicate();
  }
}
