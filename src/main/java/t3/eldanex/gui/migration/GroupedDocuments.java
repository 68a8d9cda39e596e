/*
 * Collects result documents keyed by CollectionInfo through a LinkedHashMap, so collections keep
 * first-seen order and each list keeps insertion order. Grouping depends on CollectionInfo's
 * equals and hashCode.
 */
package t3.eldanex.gui.migration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import t3.eldanex.gui.migration.CollectionInfo;
import app.utils.document.CompletionResult;

public class GroupedDocuments {
  LinkedHashMap documentsByCollection;

  public GroupedDocuments() {
    this.documentsByCollection = new LinkedHashMap();
  }

  public void add(CollectionInfo collectionInfo, CompletionResult document) {
    // A repeated collection appends to its existing list instead of starting a new one.
    if (this.documentsByCollection.containsKey(collectionInfo)) {
      ((List) documentsByCollection.get(collectionInfo)).add(document);
    } else {
      var list = new ArrayList();
      list.add(document);
      documentsByCollection.put(collectionInfo, list);
    }
  }

  public LinkedHashMap getByCollection() {
    // Returns the field itself, so a caller's changes show up in this object.
    return documentsByCollection;
  }
}
