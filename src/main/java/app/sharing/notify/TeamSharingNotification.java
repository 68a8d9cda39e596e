/*
 * Holds one team sharing notification, with @SerializedName mapping each field to its JSON key.
 * The fields are package-private, so wrappers in this package, such as InvitationNotification and
 * ResourceNotification, read them directly through their notification reference.
 */
package app.sharing.notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.bson.types.ObjectId;

import t3.l.User;

/**
 * A team sharing notification as deserialized from its JSON form.
 */
public class TeamSharingNotification {
	/**
	 * The JSON key "id" fills this field, which toString leaves out.
	 */
	@Expose
	@SerializedName("id")
	ObjectId notificationId;

	@Expose
	@SerializedName("type")
	NotificationType notificationType;

	@Expose
	@SerializedName("objectType")
	ObjectType objectType;

	@Expose
	@SerializedName("folderId")
	String folderId;

	@Expose
	@SerializedName("folderName")
	String folderName;

	@Expose
	@SerializedName("invited")
	User invited;

	@Expose
	@SerializedName("inviter")
	User inviter;

	@Expose
	@SerializedName("invitationId")
	String invitationId;

	@Expose
	@SerializedName("resourceId")
	String resourceId;

	@Expose
	@SerializedName("resourceName")
	String resourceName;

	@Expose
	@SerializedName("resourceType")
	String resourceType;

	@Expose
	@SerializedName("sender")
	User sender;

	@Expose
	@SerializedName("user")
	User user;

	@Expose
	@SerializedName("lockedBy")
	User lockedBy;

	/**
	 * Sets only the type, leaving every other field null unless assigned elsewhere.
	 */
	public TeamSharingNotification(NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public String toString() {
		// Wraps string and user values in quotes but not the two enums, so a null folderId prints
		// as folderId='null'.
		return "TeamSharingNotification{type=" + this.notificationType + ", objectType=" + this.objectType + ", folderId='" + this.folderId + "', folderName='" + this.folderName + "', invited='" + this.invited + "', inviter='" + this.inviter + "', invitationId='" + this.invitationId + "', resourceId='" + this.resourceId + "', resourceName='" + this.resourceName + "', resourceType='" + this.resourceType + "', sender='" + this.sender+ "', user='" + this.user+ "', lockedBy='" + this.lockedBy+ "'}";
	}
}
