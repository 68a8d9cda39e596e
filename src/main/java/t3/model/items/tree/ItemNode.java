package t3.model.items.tree;

import java.util.List;

import t3.utils.gui.images.AppIcon;

/** A node of a navigator tree. */
public abstract class ItemNode {

	public abstract String getName();

	public abstract AppIcon getIcon();

	/** The nodes under this one, as the tree shows them. */
	public List<? extends ItemNode> getChildren() {
		return List.of();
	}

	public ItemNode getParent() {
		return null;
	}
}
