package t3.eldanex.gui.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.MigrationLogger;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;

/**
 * Splits one source field into several target documents, one per child of an object or array, and
 * runs the nested operations on each copy.
 */
public class UnwindOperation extends Operation {
  List operations;
  String path;
  public UnwindOperation(CollectionInfo targetCollection, String path, List operations) {
    super(OperationType.UNWIND, targetCollection);
    this.path = path;
    this.operations = operations;
  }

  @Override
  public String getDescription() {
    return "Unwind " + path;
  }

  @Override
  public GroupedDocuments apply(CompletionResult target, CompletionResult source, MigrationLogger logger) {
    var grouped = new GroupedDocuments();

    var unwindField = source.resolve(this.path);

    // Manual counters are collected so they advance once per source document: with counter 4 and
    // three unwound values, all three copies get 4 and the counter then becomes 5.
    var insertRelOps = new ArrayList<InsertRelationshipOperation>();
    for (Operation op : (List<Operation>)this.operations) {
      if (op.getOperationType().equals(OperationType.INSERT_RELATIONSHIP)) {
        var insertRelOp = (InsertRelationshipOperation) op;
        if (!insertRelOp.isAutomaticIncremental()) insertRelOps.add(insertRelOp);
      }
    }

    // If the path resolves to nothing, no document is produced, but manual counters still advance
    // below.
    if (unwindField != null) {
      // Create a separate document for each unwound value
      if (unwindField.getType().equals(FieldType.OBJECT) || unwindField.getType().equals(FieldType.ARRAY)) {
        // Our unwind field is a document field, so we will create a new document for every child
        for (DocumentField child : (List<DocumentField>)unwindField.getChildren()) {
          // Each value gets its own deep copy, so nested operations never write into a shared
          // document.
          var newDocument = target.deepCopy();
          // The rename changes the field inside the source document itself.
          child.setName("extractedValue");
          applyNested(child, newDocument, source, logger);
          grouped.add(this.getTargetCollection(), newDocument);
        }

      } else {
        // Our unwind field is a single field and should thus be used as "extractedValue" field
        var newDocument = target.deepCopy();
        unwindField.setName("extractedValue");
        applyNested(unwindField, newDocument, source, logger);
        grouped.add(this.getTargetCollection(), newDocument);
      }
    }

    for (InsertRelationshipOperation op : insertRelOps) {
      // Increment counter at the end of operation rather deep down in the nested operations
      op.incrementCounter();
    }

    return grouped;
  }

  private void applyNested(DocumentField fieldNode, CompletionResult newDocument, CompletionResult source, MigrationLogger logger) {
    for (Operation nestedOp : (List<Operation>)this.operations) {
      if (nestedOp.getOperationType().equals(OperationType.ADD)) {
        // Bind any source field reference to our "alias".
        var addFieldOp = (AddFieldOperation)nestedOp;
        // The binding stays on the operation until the next unwound value replaces it.
        if (addFieldOp.isBindSource()) {
          addFieldOp.setSourceDocument(fieldNode);
        }
      }
      nestedOp.apply(newDocument, source, logger);
    }
  }

  /**
   * Also stores the path and the nested operations, each with an add field's binding to the
   * unwound value.
   */
  @Override
  public Map toMap() {
    var map = super.toMap();
    map.put("path", this.path);
    var maps = new ArrayList<Map>();
    for (Operation op : (List<Operation>) this.operations) {
      var nestedMap = op.toMap();
      nestedMap.put("bindSource", op instanceof AddFieldOperation && ((AddFieldOperation) op).isBindSource());
      maps.add(nestedMap);
    }
    map.put("operations", maps);
    return map;
  }

  public static UnwindOperation parseUnwind(CollectionInfo targetCollection, Map map) {
    var nested = new ArrayList<Operation>();
    for (Map nestedMap : (List<Map>) map.get("operations")) {
      var op = Operation.fromMap(nestedMap);
      if (op instanceof AddFieldOperation)
        ((AddFieldOperation) op).setBindSource(Boolean.TRUE.equals(nestedMap.get("bindSource")));
      nested.add(op);
    }
    return new UnwindOperation(targetCollection, (String) map.get("path"), nested);
  }

  @Override
  public Operation copy() {
    // Nested operations are copied through copy, so counters in the copy start fresh.
    var opList = new ArrayList();
    for (var op: this.operations) {
      opList.add(((Operation)op).copy());
    }

    return new UnwindOperation(this.getTargetCollection(), this.path, opList);
  }
}
