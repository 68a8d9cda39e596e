package t3.utils.completion;

import t3.utils.shell.parser.rules.DatabaseNode;

public class NodeSegment extends PathSegment {
  private DatabaseNode node;

  public NodeSegment(String name, int position, PathSegment parent, DatabaseNode node) {
    super(name, position, parent);
    this.node = node;
  }

  public DatabaseNode getNode () {
    return this.node;
  }

  @Override
  public String toString() {
    // Renders the segment name followed directly by the node's source text.
    return this.getName() + node.getText();
  }
}
