package t3.utils.docsview;

/**
 * <code>TaskLogger</code> logging interface with default implementations for plain messages.
 */
public interface TaskLogger
{
  /**
   * Marks a successful step.
   */
  void logSuccess();

  /**
   * Logs an informational message; by default only marks a successful step.
   */
  public default void logInfo(String msg, String detail) {
    // The message and argument are ignored by default.
    logSuccess();
  }

  /**
   * Logs a warning; by default only marks a successful step.
   * @param msg
   * @param detail
   * @param allowContinue
   */
  public default void logWarning(String msg, String detail, boolean allowContinue) {
    // The message, argument and allowContinue are ignored by default; no warning is recorded.
    logSuccess();
  }

  /**
   * Logs an error <code>msg</code> with an optional exception. */
  void logError(String msg, Throwable thrown);

  LogTag getTag();

  void setTag(LogTag tag);

  /**
   * @return <code>true</code> if the given tag equals the current one.
   */
  default boolean hasTag(LogTag tag) {
    // The given tag must not be null; a null current tag gives false.
    return tag.equals(getTag());
  }

  void progress(long workUnit, long workToDo);

  /**
   * Logs a message that is not written to the log.
   */
  default void logStatus(String msg) {
    // NOLOG keeps the status message out of the log.
    logStatusAt(msg, LogLevel.NOLOG);
  }
  /**
   * Logs a message at the given level.
   */
  default  void logStatusAt(String msg, LogLevel level) {
    // Passes 0 for sendMail.
    logStatusEntry(msg, 0, level);
  }
  /**
   * Logs a message; does nothing by default.
   */
  default void logStatusEntry(String msg, int sendMail, LogLevel level) {
  }

  /**
   *
   * @param msg
   * @param detail
   * @param thrown if <code>null</code> just the message
   */
  void logFailure(String msg, String detail, Throwable thrown);

  /**
   * A failure <code>msg</code> with an exception
   * @param msg
   * @param thrown
   */
  public default  void logException(String msg, Throwable thrown) {
    // The detail argument is null.
    logFailure(msg, null, thrown);
  }

  /**
   * A failure <code>msg</code> with a detail argument
   * @param msg
   */
  public default void logFailureDetail(String msg, String detail) {
    // No exception, so only the message with its detail is reported.
    logFailure(msg, detail, null);
  }

  void logNotice(String msg, String detail);
}
