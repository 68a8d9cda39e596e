package app.sharing.notify;

/** A notification about the contents of a shared folder: a resource in it was added, changed or deleted. */
public class FolderNotification extends ResourceNotification {
	public FolderNotification(TeamSharingNotification notification) {
		super(notification);
	}
}
