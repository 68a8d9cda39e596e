package t3.eldanex.gui.migration;

/** Receives the messages of a migration's operations about documents they could not handle. */
public interface MigrationLogger {
  void log(String message);
}
