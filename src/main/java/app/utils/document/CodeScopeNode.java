package app.utils.document;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An embedded document: a field whose value is the ordered list of its child fields. Adding a child
 * links it to this node (parent, root, container array) together with its whole subtree.
 */
public class CodeScopeNode extends DocumentField {

	public CodeScopeNode(String name) {
		super(name, FieldType.OBJECT);
		this.value = new ArrayList<DocumentField>();
	}

	public CodeScopeNode(DocumentField parent, String name) {
		this(name);
		if (parent != null) {
			link(this, parent);
		}
	}

	@SuppressWarnings("unchecked")
	List<DocumentField> children() {
		if (!(value instanceof ArrayList)) {
			value = new ArrayList<DocumentField>();
		}
		return (List<DocumentField>) value;
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	@Override
	public int getSize() {
		return children().size();
	}

	/** A copy of the child list, safe to iterate while the node changes. */
	@Override
	public List<DocumentField> getChildren() {
		return new ArrayList<>(children());
	}

	/** The first child with this name, or null. */
	@Override
	public DocumentField getChild(String name) {
		for (DocumentField child : children()) {
			if (child.getName() != null && child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	public void addChild(DocumentField child) {
		children().add(child);
		link(child, this);
	}

	public void insertChild(int position, DocumentField child) {
		List<DocumentField> list = children();
		list.add(Math.max(0, Math.min(position, list.size())), child);
		link(child, this);
	}

	/** Compares by identity; the removed field keeps its links until it is added elsewhere. */
	public boolean removeChild(DocumentField child) {
		List<DocumentField> list = children();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == child) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	/** Puts replacement where old was, under old's name when the replacement has none. */
	public boolean replaceChild(DocumentField old, DocumentField replacement) {
		List<DocumentField> list = children();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == old) {
				if (replacement.getName() == null) replacement.setName(old.getName());
				list.set(i, replacement);
				link(replacement, this);
				return true;
			}
		}
		return false;
	}

	public void clearChildren() {
		children().clear();
	}

	/** Type description, name and the children's maps in order; {@link DocumentField#fromMap} reads it back. */
	@Override
	public Map toMap() {
		Map result = new LinkedHashMap();
		result.put("type", type.getDescription());
		result.put("name", name);
		List<Map> childMaps = new ArrayList<>();
		for (DocumentField child : children()) {
			childMaps.add(child.toMap());
		}
		result.put("value", childMaps);
		return result;
	}

	/**
	 * Sets child's parent, its container array (when the parent is an array) and the root of child
	 * and all its descendants (the parent when it is a root, else the parent's root).
	 */
	static void link(DocumentField child, DocumentField parent) {
		child.cdk = parent;
		child.cdm = parent instanceof ArrayField ? (ArrayField) parent : null;
		CompletionResult root = parent instanceof CompletionResult ? (CompletionResult) parent : parent.cdj;
		setRoot(child, root);
	}

	static void setRoot(DocumentField field, CompletionResult root) {
		if (!(field instanceof CompletionResult)) {
			field.cdj = root;
		}
		if (field instanceof CodeScopeNode) {
			for (DocumentField child : ((CodeScopeNode) field).children()) {
				setRoot(child, root);
			}
		} else if (field instanceof ArrayField) {
			for (DocumentField child : ((ArrayField) field).elements()) {
				setRoot(child, root);
			}
		}
	}

	/** Builds a container of this type from the children's maps. */
	static DocumentField containerFromMap(FieldType type, String name, List childMaps) {
		DocumentField container;
		if (type == FieldType.ARRAY) {
			ArrayField array = new ArrayField(name);
			if (childMaps != null) {
				for (Object m : childMaps) array.addElement(fromMap((Map) m));
			}
			return array;
		}
		if (type == FieldType.ARRAY_DOCUMENT) {
			DocumentField element = childMaps == null || childMaps.isEmpty() ? new ArrayField("") : fromMap((Map) childMaps.get(0));
			ArrayDocument doc = new ArrayDocument(element instanceof ArrayField ? (ArrayField) element : new ArrayField(""));
			doc.setName(name);
			return doc;
		}
		CodeScopeNode node = type == FieldType.DOCUMENT ? new CompletionResult() : new CodeScopeNode(name);
		node.setName(name);
		if (childMaps != null) {
			for (Object m : childMaps) node.addChild(fromMap((Map) m));
		}
		container = node;
		return container;
	}
}
