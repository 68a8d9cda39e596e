package app.utils.document;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An array: a field whose value is the list of its elements. Elements are named by their index
 * ("0", "1", ...), renumbered whenever the array changes.
 */
public class ArrayField extends DocumentField {

	public ArrayField(String name) {
		super(name, FieldType.ARRAY);
		this.value = new ArrayList<DocumentField>();
	}

	public ArrayField(DocumentField parent, String name) {
		this(name);
		if (parent != null) {
			CodeScopeNode.link(this, parent);
		}
	}

	@SuppressWarnings("unchecked")
	List<DocumentField> elements() {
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
		return elements().size();
	}

	/** A copy of the element list. */
	public List getElements() {
		return new ArrayList<>(elements());
	}

	@Override
	public List getChildren() {
		return getElements();
	}

	@Override
	public DocumentField getChild(String name) {
		return getElementByName(name);
	}

	/** The element whose name (its index) is name, or null. */
	public DocumentField getElementByName(String name) {
		if (name == null) return null;
		for (DocumentField e : elements()) {
			if (name.equals(e.getName())) return e;
		}
		return null;
	}

	public void addElement(DocumentField element) {
		elements().add(element);
		CodeScopeNode.link(element, this);
		renumber();
	}

	/** Puts replacement at old's index, under old's name. */
	public boolean replaceElement(DocumentField old, DocumentField replacement) {
		List<DocumentField> list = elements();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == old) {
				list.set(i, replacement);
				CodeScopeNode.link(replacement, this);
				renumber();
				return true;
			}
		}
		return false;
	}

	private void renumber() {
		List<DocumentField> list = elements();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setName(Integer.toString(i));
		}
	}

	@Override
	public Map toMap() {
		Map result = new LinkedHashMap();
		result.put("type", type.getDescription());
		result.put("name", name);
		List<Map> maps = new ArrayList<>();
		for (DocumentField e : elements()) {
			maps.add(e.toMap());
		}
		result.put("value", maps);
		return result;
	}

}
