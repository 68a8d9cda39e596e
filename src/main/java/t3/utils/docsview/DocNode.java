package t3.utils.docsview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.Document;

/** One row of the documents tree: a document of the page, or a field or array element inside one. */
public class DocNode {
	final DocNode parent;
	final String key;
	final Object value;

	DocNode(DocNode parent, String key, Object value) {
		this.parent = parent;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/** The dotted path from the document, e.g. "tags.1". */
	public String getPath() {
		if (parent == null)
			return "";
		String up = parent.getPath();
		return up.isEmpty() ? key : up + "." + key;
	}

	boolean hasChildren() {
		return value instanceof Map ? !((Map<?, ?>) value).isEmpty() : value instanceof List && !((List<?>) value).isEmpty();
	}

	List<DocNode> getChildren() {
		List<DocNode> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				children.add(new DocNode(this, String.valueOf(e.getKey()), e.getValue()));
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++)
				children.add(new DocNode(this, Integer.toString(i), list.get(i)));
		}
		return children;
	}

	/** The document this row belongs to. */
	Document getDocument() {
		DocNode n = this;
		while (n.parent != null)
			n = n.parent;
		return (Document) n.value;
	}
}
