/*
 * Extends a path segment with the SubscriptContext parse node it came from. toString appends that
 * node's source text directly after the segment name.
 */
package t3.utils.completion;

import t3.utils.shell.parser.rules.SubscriptContext;

public class NodeSegment extends PathSegment {
  private SubscriptContext node;

  public NodeSegment(String name, int position, PathSegment parent, SubscriptContext node) {
    super(name, position, parent);
    this.node = node;
  }

  public SubscriptContext getNode () {
    return this.node;
  }

  @Override
  public String toString() {
    return this.getName() + node.getText();
  }
}
