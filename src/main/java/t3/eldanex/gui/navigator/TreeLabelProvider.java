/*
 * Labels tree rows that hold an ItemNode with the node's name and an image loaded from its icon
 * value. Any other element gets null text and a null image.
 */
package t3.eldanex.gui.navigator;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

import t3.model.items.tree.ItemNode;
import t3.utils.gui.images.ImageLoader;

class TreeLabelProvider extends ColumnLabelProvider {

	final ItemFolderNode folder;

	TreeLabelProvider(ItemFolderNode folder) {
		this.folder = folder;
	}

	@Override
	public String getText(Object element) {
		return element instanceof ItemNode ? ((ItemNode)element).getName() : null;
	}

	@Override
	public Image getImage(Object element) {
		return element instanceof ItemNode ? ImageLoader.load(((ItemNode)element).getIcon()) : null;
	}

}
