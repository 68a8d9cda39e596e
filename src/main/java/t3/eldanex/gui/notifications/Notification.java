package t3.eldanex.gui.notifications;

/** A notice for the user: its kind, its text (which may hold &lt;a href&gt; links) and severity. */
public class Notification {
    private final CatalogNode id;
    private final String message;
    private final Severity severity;

    Notification(CatalogNode id, String message, Severity severity) {
        this.id = id;
        this.message = message;
        this.severity = severity;
    }

    public CatalogNode getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }
}
