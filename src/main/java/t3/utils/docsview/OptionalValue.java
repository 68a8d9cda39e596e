package t3.utils.docsview;

/**
 * <code>OptionalValue</code> holds a value that may be absent; an empty instance differs from one
 * that holds <code>null</code>.
 */
class OptionalValue
{
  private Object value;
  boolean empty;

  /**
   * Passing null gives a non-empty instance that holds null.
   */
  public OptionalValue(Object value) {
    this.value = value;
    empty = false;
  }
  private OptionalValue() {
    this.value = null;
    empty = true;
  }

  public Object getValue() { return value; }

  public boolean isEmpty() { return empty; }

  /**
   * Returns a new instance on each call, so test with isEmpty, not by identity.
   */
  public static OptionalValue emptyValue() {
    return new OptionalValue();
  }
}
