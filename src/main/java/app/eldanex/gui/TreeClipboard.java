package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import t3.utils.BlobCutter;
import t3.utils.tree.SchemaNode;

/** What was copied in the connection tree for pasting: databases or collections. */
class TreeClipboard {
	final List<String> databases = new ArrayList<>();
	final List<String> collections = new ArrayList<>();

	/** Holds the selected databases from now on. */
	void copyDatabases(List<?> selection) {
		databases.clear();
		collections.clear();
		for (Object element : selection)
			if (element instanceof SchemaNode)
				databases.add(((SchemaNode) element).getName());
	}

	/** The kind of what is held, as the Paste item names it: "Collection", "Databases", ... */
	@Override
	public String toString() {
		if (!databases.isEmpty())
			return BlobCutter.labelFor("Database", databases.size() > 1);
		return BlobCutter.labelFor("Collection", collections.size() > 1);
	}
}
