/*
 * Holds a notice's kind and text from the constructor and an optional severity, and build makes
 * the Notification from them.
 */
package t3.eldanex.gui.notifications;

/** Builds a {@link Notification}; its severity is INFO unless set. */
public class NotificationBuilder {
    private final CatalogNode id;
    private final String message;
    private Severity severity = Severity.INFO;

    public NotificationBuilder(CatalogNode id, String message) {
        this.id = id;
        this.message = message;
    }

    public NotificationBuilder withSeverity(Severity severity) {
        this.severity = severity;
        // Returning the builder lets calls chain, as in new NotificationBuilder(kind,
        // text).withSeverity(Severity.ERROR).build().
        return this;
    }

    public Notification build() {
        return new Notification(id, message, severity);
    }
}
