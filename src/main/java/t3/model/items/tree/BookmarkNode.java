/*
 * A tree leaf for one bookmarked query, labelled from its saved entry and shown with its parent
 * folder's icon.
 */
package t3.model.items.tree;

import java.nio.file.Paths;

import org.bson.Document;

import t3.model.SharedItem;
import t3.utils.gui.images.AppIcon;

/** A bookmarked query, named by its file and the collection it runs on. */
public class BookmarkNode extends ItemNode {
	private final FilterableNode folder;
	private final SharedItem item;

	BookmarkNode(FilterableNode folder, SharedItem item) {
		this.folder = folder;
		this.item = item;
	}

	public SharedItem getItem() {
		return item;
	}

	@Override
	public String getName() {
		Document entry = item.getEntry();
		String file = entry.getString("file");
		// For example, file "/q/report.js", connection "local", database "shop" and collection
		// "orders" give "report.js (local: shop.orders)"; without a file the kind names it.
		return (file == null ? entry.getString("kind") : Paths.get(file).getFileName().toString()) + " (" + entry.getString("connection") + ": "
			+ entry.getString("database") + "." + entry.getString("collection") + ")";
	}

	@Override
	public AppIcon getIcon() {
		return folder.getIcon();
	}

	@Override
	public ItemNode getParent() {
		return folder;
	}
}
