package t3.l;

import org.bson.types.ObjectId;

import com.google.gson.annotations.Expose;

import t3.l.item.SharedItem;

/**
 * A resource on the team sharing server (a query, script, connection...). Folder listings send it
 * without its content, which is fetched on its own.
 */
public class SharedResource implements SharedItem, t3.shared.SharedResource {
	@Expose
	ObjectId id;

	@Expose
	String folderId;

	@Expose
	String name;

	@Expose
	String type;

	@Expose
	String content;

	@Override
	public ObjectId getId() {
		return this.id;
	}

	public String getFolderId() {
		return this.folderId;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public String getContent() {
		return this.content;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
