/*
 * Exposes the invited user of a wrapped team sharing notification, as an invitation-specific view.
 */
package app.sharing.notify;

import t3.l.User;

public class InvitationNotification extends SharingNotification {
	public InvitationNotification(TeamSharingNotification notification) {
		super(notification);
	}
	
	/**
	 * @return User who was invited.
	 */
	public User getInvited() {
		return this.notification.invited;
	}
}
