package app.sharing.notify;

/** What happened to the object a team sharing notification names. */
public enum NotificationType {
	NEW,
	CHANGED,
	DELETED
}
