package app.sharing.notify;

import t3.l.User;

public class ResourceNotification extends ItemNotification {
	public ResourceNotification(TeamSharingNotification notification) {
		super(notification);
	}
	
	/**
	 * @return ID of the resource that this notification pertains to.
	 */
	public String getResourceId() {
		// These getters read the wrapped notification's fields directly; resource values stay
		// plain strings, not parsed IDs.
		return this.notification.resourceId;
	}
	
	/**
	 * @return Resource name 
	 */
	public String getResourceName() {
		return this.notification.resourceName;
	}

	/**
	 * @return Resource type
	 */
	public String getResourceType() {
		return this.notification.resourceType;
	}
	
	/**
	 * @return User who sent the resource.
	 */
	public User getSender() {
		return this.notification.sender;
	}
}
