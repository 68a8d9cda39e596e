package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import t3.utils.BlobCutter;
import t3.utils.context.CollectionContext;
import t3.utils.context.DatabaseContext;
import t3.utils.tree.SchemaNode;

/** What was copied in the connection tree for pasting: databases or collections, with their connections. */
class TreeClipboard {
	final List<DatabaseContext> databases = new ArrayList<>();
	final List<CollectionContext> collections = new ArrayList<>();

	/** Holds the selected databases from now on. */
	void copyDatabases(List<?> selection) {
		databases.clear();
		collections.clear();
		for (Object element : selection)
			if (element instanceof SchemaNode)
				databases.add(new DatabaseContext(((SchemaNode) element).getConnection(), ((SchemaNode) element).getName()));
	}

	/** Holds the collections from now on. */
	void copyCollections(List<CollectionContext> copied) {
		databases.clear();
		collections.clear();
		collections.addAll(copied);
	}

	/** The kind of what is held, as the Paste item names it: "Collection", "Databases", ... */
	@Override
	public String toString() {
		if (!databases.isEmpty())
			return BlobCutter.labelFor("Database", databases.size() > 1);
		return BlobCutter.labelFor("Collection", collections.size() > 1);
	}
}
