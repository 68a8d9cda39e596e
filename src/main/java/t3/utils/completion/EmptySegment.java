package t3.utils.completion;

/** A segment with no name yet, where an expression is still to be typed. */
public class EmptySegment extends PathSegment {
  public EmptySegment(int position, PathSegment parent) {
    super("", position, parent);
  }
}
