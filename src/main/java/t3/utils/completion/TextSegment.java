package t3.utils.completion;

/** A segment that is a name as written, such as "coll" in db.coll. */
public class TextSegment extends PathSegment {
  public TextSegment(String name, int position, PathSegment parent) {
    super(name, position, parent);
  }

  @Override
  public String toString() {
    return getName();
  }
}
