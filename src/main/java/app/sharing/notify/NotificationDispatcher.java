package app.sharing.notify;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bson.types.ObjectId;
import org.pmw.tinylog.Logger;

import app.sharing.cache.SharedFolderCache;
import app.sharing.cache.SharedResourceCache;

/**
 * Asks the sharing server for new notifications, one poll a second on a daemon thread, and hands
 * each to the registered listeners by its kind. Reaching the server (at start, or after it could not
 * be reached) tells them their caches are outdated; losing it tells them to reset.
 */
public enum NotificationDispatcher {
	INSTANCE;

	private static final long POLL_MILLIS = 1000L;

	private final List<SharingEventListener> handlers = new CopyOnWriteArrayList<>();
	/** Invitations and resources sent to the user, oldest first. */
	private final List<SharingNotification> received = new CopyOnWriteArrayList<>();
	private ObjectId lastNotificationId;
	private boolean connected;
	private Thread pollThread;

	/**
	 * Starts team sharing when a sharing server is set ({@link SharingApi#getSharingUrl()}): the
	 * caches' handlers, then the polling.
	 *
	 * @return whether it was started
	 */
	public synchronized boolean start() {
		if (this.pollThread != null)
			return true;
		if (SharingApi.getSharingUrl() == null)
			return false;
		SharedFolderCache.INSTANCE.setupEventHandler();
		SharedResourceCache.INSTANCE.setupEventHandler();
		this.pollThread = new Thread(this::pollLoop, "team-sharing-notifications");
		this.pollThread.setDaemon(true);
		this.pollThread.start();
		return true;
	}

	/** Stops the polling, as when the main window closes. */
	public synchronized void stop() {
		if (this.pollThread != null)
			this.pollThread.interrupt();
		this.pollThread = null;
	}

	public boolean isStarted() {
		return this.pollThread != null;
	}

	public void addEventHandler(SharingEventListener handler) {
		this.handlers.add(handler);
	}

	public void removeEventHandler(SharingEventListener handler) {
		this.handlers.remove(handler);
	}

	/** The invitations and resources sent to the user that have arrived so far. */
	public List<SharingNotification> getReceivedNotifications() {
		return new ArrayList<>(this.received);
	}

	private void pollLoop() {
		while (true) {
			poll();
			try {
				Thread.sleep(POLL_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** One poll: fetches what is new and dispatches it. */
	void poll() {
		List<TeamSharingNotification> notifications;
		try {
			notifications = SharingApi.getNotifications(this.lastNotificationId);
		} catch (IOException e) {
			if (this.connected) {
				Logger.warn("The sharing server can't be reached: {}", e.getMessage());
				this.connected = false;
				fire(h -> h.onCacheReset(new CacheResetEvent()));
			}
			return;
		}
		if (!this.connected) {
			this.connected = true;
			fire(h -> h.onCacheOutdated(new CacheOutdatedEvent()));
		}
		for (TeamSharingNotification notification : notifications) {
			dispatch(notification);
			if (notification.notificationId != null)
				this.lastNotificationId = notification.notificationId;
		}
	}

	/** Hands one notification to the listeners, by the kind of object it is about. */
	void dispatch(TeamSharingNotification notification) {
		Logger.debug("Sharing notification: {}", notification);
		if (notification.objectType == null)
			return;
		switch (notification.objectType) {
		case FOLDER:
			SharingNotification folderNotification = new SharingNotification(notification);
			fire(h -> h.onFolderNotification(folderNotification));
			break;
		case RESOURCE:
			if (notification.folderId != null) {
				FolderNotification contentNotification = new FolderNotification(notification);
				fire(h -> h.onFolderContentNotification(contentNotification));
			} else {
				ResourceNotification resourceNotification = new ResourceNotification(notification);
				this.received.add(resourceNotification);
				fire(h -> h.onResourceNotification(resourceNotification));
			}
			break;
		case INVITATION:
			InvitationNotification invitation = new InvitationNotification(notification);
			this.received.add(invitation);
			fire(h -> h.onInvitationNotification(invitation));
			break;
		}
	}

	/** Calls every listener; one that fails is logged and the others are still called. */
	private void fire(Consumer<SharingEventListener> call) {
		for (SharingEventListener handler : this.handlers) {
			try {
				call.accept(handler);
			} catch (RuntimeException e) {
				Logger.error(e, "A sharing listener failed");
			}
		}
	}
}
