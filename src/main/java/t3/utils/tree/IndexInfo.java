package t3.utils.tree;

import org.bson.Document;

/** An index of a collection: its name and key document. */
public class IndexInfo {

	private final String name;
	private final Document keys;

	public IndexInfo(String name) {
		this(name, null);
	}

	public IndexInfo(String name, Document keys) {
		this.name = name;
		this.keys = keys;
	}

	public String getName() {
		return name;
	}

	public Document getKeys() {
		return keys;
	}
}
