package t3.model.items.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import t3.utils.gui.images.AppIcon;

/** A folder of bookmarks of one kind; with a filter set it shows only the bookmarks whose name holds the filter. */
public class FilterableNode extends ItemNode {
	private final String name;
	private final AppIcon icon;
	final List<BookmarkNode> bookmarks = new ArrayList<>();
	private String filter = "";

	public FilterableNode(String name, AppIcon icon) {
		this.name = name;
		this.icon = icon;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AppIcon getIcon() {
		return icon;
	}

	void setFilter(String filter) {
		this.filter = filter == null ? "" : filter.trim().toLowerCase();
	}

	@Override
	public List<BookmarkNode> getChildren() {
		return bookmarks.stream().filter(b -> b.getName().toLowerCase().contains(filter)).collect(Collectors.toList());
	}

	/** Whether no filter is set or a bookmark of the folder passes it. */
	public boolean matches() {
		return filter.isEmpty() || !getChildren().isEmpty();
	}
}
