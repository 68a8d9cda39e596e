package t3.l.item;

import org.bson.types.ObjectId;

/** An item kept on the team sharing server: a shared folder's resource, or one sent to the user. */
public interface SharedItem {

	ObjectId getId();

	String getName();
}
