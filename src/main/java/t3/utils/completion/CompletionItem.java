/*
 * Holds one completion suggestion: its name, type, description, detail, text to insert, an
 * optional styled label and the start and end ints given at construction. All of these are set
 * once in the constructor. Only the tag set and the deprecated flag can change later, and they
 * start empty and false.
 */
package t3.utils.completion;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.StyledString;

public class CompletionItem {
  private String name;
  private String type;
  private String description;
  private String detail;
  private String insertText;
  private StyledString styledLabel;
  private int start, end;
  private Set tags = new HashSet();
  private boolean deprecated = false;

  public CompletionItem(String name, String type, String description, String detail, String content, int start, int end) {
    // Delegates with a null styled label, so getStyledLabel returns null for items built this way.
    this(name, type, description, detail, content, null, start, end);
  }

  public CompletionItem(String name, String type, String description, String detail, String content, StyledString styledLabel, int start, int end) {
    this.name = name;
    this.type = type;
    this.description = description;
    this.detail = detail;
    this.insertText = content;
    this.styledLabel = styledLabel;
    this.start = start;
    this.end = end;
  }

  public String getName() { return name; }

  public String getType() { return type; }

  public String getDescription() { return description; }

  public String getDetail() { return detail; }

  public String getInsertText() { return insertText; }

  public StyledString getStyledLabel() {
    return styledLabel;
  }

  public int getStart() { return start; }

  public int getEnd() { return end; }

  /**
   * Stores the given set itself rather than a copy, so later changes to it show through getTags;
   * returns this so it can be chained after the constructor.
   */
  public CompletionItem withTags(Set tags) {
    this.tags = tags;
    return this;
  }

  public Set getTags() {
    return tags;
  }

  public void setDeprecated(boolean deprecated) {
    this.deprecated = deprecated;
  }

  public boolean isDeprecated() {
    return this.deprecated;
  }
}
