package app.sharing.notify;

/** A notification about an item (a resource) rather than a folder. */
public class ItemNotification extends SharingNotification {
	public ItemNotification(TeamSharingNotification notification) {
		super(notification);
	}
}
