package t3.utils.completion;

import t3.utils.shell.parser.rules.ArgumentsContext;

/** A segment that is a call, such as getCollection('people') in db.getCollection('people'). */
public class CallSegment extends PathSegment {
  private final ArgumentsContext arguments;

  public CallSegment(String name, int position, PathSegment parent, ArgumentsContext arguments) {
    super(name, position, parent);
    this.arguments = arguments;
  }

  public ArgumentsContext getArguments() {
    return arguments;
  }

  @Override
  public String toString() {
    return getName() + arguments.getText();
  }
}
