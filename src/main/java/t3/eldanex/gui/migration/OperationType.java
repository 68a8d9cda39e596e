/*
 * Kinds of migration operation, each with a readable label; toMap stores the constant name and
 * fromMap reads it back.
 */
package t3.eldanex.gui.migration;

public enum OperationType {
  ADD("Add"),
  CHANGE_TYPE("Change type"),
  INSERT_RELATIONSHIP("Insert relationship"),
  EXTRACT_ARRAY("Extract array"),
  UNWIND("Unwind");

  public final String description;

  OperationType(String description) {
    this.description = description;
  }
}
