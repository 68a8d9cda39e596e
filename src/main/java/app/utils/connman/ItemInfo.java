package app.utils.connman;

import java.util.UUID;

/** An entry of the connection list as the tree groups it: a connection or a folder of them. */
public class ItemInfo {

	private final UUID id;
	private final String name;
	private final UUID folderId;
	private final boolean folder;

	public ItemInfo(UUID id, String name, UUID folderId, boolean folder) {
		this.id = id;
		this.name = name;
		this.folderId = folderId;
		this.folder = folder;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The folder holding this item, or null when it stands alone. */
	public UUID getFolderId() {
		return folderId;
	}

	public boolean isFolder() {
		return folder;
	}
}
