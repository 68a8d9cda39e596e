package app.sharing.notify;

/** The kind of object a team sharing notification is about. */
public enum ObjectType {
	/** A shared folder itself. */
	FOLDER,
	/** A resource: in a shared folder when the notification names one, else sent to the user. */
	RESOURCE,
	/** An invitation to a shared folder. */
	INVITATION
}
