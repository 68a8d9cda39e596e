package t3.model.items.tree;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import app.eldanex.gui.AppWindow;
import t3.data.history.QueryHistory;
import t3.eldanex.gui.editors.QueryFileTab;
import t3.model.NodeKind;
import t3.model.SharedItem;
import t3.utils.gui.images.AppIcon;

/** The top of a navigator tree: one folder a query kind, holding the bookmarks (saved queries) of that kind, newest first. */
public class RootNode {
	private final AppWindow window;
	private final NodeKind kind;
	private final Map<String, FilterableNode> folders = new LinkedHashMap<>();

	public RootNode(AppWindow window, NodeKind kind) {
		this.window = window;
		this.kind = kind;
		folders.put(QueryFileTab.FIND, new FilterableNode("Queries", AppIcon.Search));
		folders.put(QueryFileTab.AGGREGATE, new FilterableNode("Aggregations", AppIcon.Aggregation));
		folders.put(QueryFileTab.MAP_REDUCE, new FilterableNode("Map-Reduce", AppIcon.MapReduceColor));
	}

	/** Reads the saved queries again; a kind without a folder gets one named by the kind. */
	public void reload() {
		for (FilterableNode folder : folders.values())
			folder.bookmarks.clear();
		if (kind != NodeKind.BOOKMARK)
			return;
		for (Document entry : QueryHistory.list(true)) {
			String name = entry.getString("kind");
			FilterableNode folder = folders.computeIfAbsent(name, k -> new FilterableNode(k, AppIcon.Search));
			folder.bookmarks.add(new BookmarkNode(folder, new SharedItem(window, entry)));
		}
	}

	public void setFilter(String filter) {
		for (FilterableNode folder : folders.values())
			folder.setFilter(filter);
	}

	public List<FilterableNode> getChildren() {
		return List.copyOf(folders.values());
	}
}
