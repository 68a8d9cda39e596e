package t3.eldanex.gui.migration;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A collection that a migration writes to: its database and name. Operations use it as the key
 * of the documents they produce ({@link GroupedDocuments}), so it compares by value.
 */
public class CollectionInfo {
  private final String database;
  private final String name;

  public CollectionInfo(String database, String name) {
    this.database = database;
    this.name = name;
  }

  public String getDatabase() {
    return database;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return database == null || database.isEmpty() ? name : database + "." + name;
  }

  public CollectionInfo copy() {
    return new CollectionInfo(database, name);
  }

  public Map toMap() {
    var map = new HashMap();
    map.put("database", database);
    map.put("name", name);
    return map;
  }

  public static CollectionInfo fromMap(Map map) {
    return new CollectionInfo((String) map.get("database"), (String) map.get("name"));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CollectionInfo && Objects.equals(database, ((CollectionInfo) o).database)
        && Objects.equals(name, ((CollectionInfo) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(database, name);
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
