/*
 * A top-level entry with a fixed name and no parent. Callers fill the list that getDatabases
 * returns directly.
 */
package t3.utils.tree;

import java.util.ArrayList;
import java.util.List;

/** Groups several connection nodes under one server entry. */
public class ServerNode extends AbstractTreeNode {

	private final String name;
	private final List<DatabaseNode> databases = new ArrayList<>();

	public ServerNode(String name) {
		this.name = name;
	}

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	public List<DatabaseNode> getDatabases() {
		return databases;
	}
}
