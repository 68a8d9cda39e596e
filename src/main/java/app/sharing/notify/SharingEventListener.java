package app.sharing.notify;

/** Receives what {@link NotificationDispatcher} hears from the sharing server; each kind is optional. */
public interface SharingEventListener {

	default void onCacheOutdated(CacheOutdatedEvent event) {
	}

	default void onCacheReset(CacheResetEvent event) {
	}

	/** A shared folder itself was added, changed or deleted. */
	default void onFolderNotification(SharingNotification notification) {
	}

	/** A resource in a shared folder was added, changed or deleted. */
	default void onFolderContentNotification(FolderNotification notification) {
	}

	default void onInvitationNotification(InvitationNotification notification) {
	}

	/** A resource was sent to the user. */
	default void onResourceNotification(ResourceNotification notification) {
	}
}
