package t3.eldanex.gui.navigator;

import t3.model.items.tree.ItemNode;
import t3.utils.gui.images.AppIcon;

/** The navigator tree's input: the folder of all bookmarks, whose kind folders the content provider lists. */
class ItemFolderNode extends ItemNode {

	@Override
	public String getName() {
		return "Bookmarks";
	}

	@Override
	public AppIcon getIcon() {
		return AppIcon.Open;
	}
}
