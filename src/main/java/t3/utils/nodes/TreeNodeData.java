package t3.utils.nodes;

import java.util.List;

/** The data of a connection-tree item, with the source whose items it was made from. */
public interface TreeNodeData {
	Source getSource();

	/** Where tree nodes come from: its items, such as the server connections of a group. */
	interface Source {
		List<?> getItems();
	}
}
