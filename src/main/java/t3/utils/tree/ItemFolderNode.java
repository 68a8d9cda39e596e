package t3.utils.tree;

import java.util.UUID;

/** A user's folder of connections, shown above the connections it holds. */
public class ItemFolderNode extends AbstractTreeNode {

	private final UUID id;
	private final String name;

	public ItemFolderNode(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}
}
