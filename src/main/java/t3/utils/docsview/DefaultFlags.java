package t3.utils.docsview;

/**
 * <code>DefaultFlags</code> provides flags and times with neutral default implementations.
 *
 */
public interface DefaultFlags
{
  /**
   * The defaults report not done, not ready, and 0 as both the last success and last failure
   * times.
   */
  default boolean isDone() {
    return false;
  }

  default boolean isReady() {
    return false;
  }

  /**
   * Resets the state; does nothing by default.
   */
  default void reset() {
  }

  default long getLastSuccess() {
    return 0L;
  }

  default long getLastFailure() {
    return 0;
  }
}
