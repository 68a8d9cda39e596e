package app.sharing.notify;

/** A team sharing notification as the listeners get it. */
public class SharingNotification {
	protected final TeamSharingNotification notification;

	public SharingNotification(TeamSharingNotification notification) {
		this.notification = notification;
	}

	public NotificationType getNotificationType() {
		return this.notification.notificationType;
	}

	/** @return ID of the folder this notification pertains to, or null. */
	public String getFolderId() {
		return this.notification.folderId;
	}

	public String getFolderName() {
		return this.notification.folderName;
	}
}
