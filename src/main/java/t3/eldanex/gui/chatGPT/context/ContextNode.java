package t3.eldanex.gui.chatGPT.context;

import java.util.List;

/** A connection in the context picker's tree, over the collections it lists. */
final class ContextNode {
	private final String label;
	private final List<ContextSelection> children;

	ContextNode(String label, List<ContextSelection> children) {
		this.label = label;
		this.children = children;
	}

	String getLabel() {
		return label;
	}

	List<ContextSelection> getChildren() {
		return children;
	}
}
