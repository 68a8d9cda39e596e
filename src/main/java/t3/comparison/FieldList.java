package t3.comparison;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The fields of one part of a comparison config, in order. */
public class FieldList implements Iterable<ComparisonField> {
	private final List<ComparisonField> fields = new ArrayList<>();

	public FieldList() {
	}

	public FieldList(FieldList other) {
		fields.addAll(other.fields);
	}

	public void addField(ComparisonField field) {
		fields.add(field);
	}

	public ComparisonField getField(int index) {
		return fields.get(index);
	}

	public int size() {
		return fields.size();
	}

	public void clear() {
		fields.clear();
	}

	/** Whether one of the fields covers this path ({@link ComparisonField#covers}). */
	public boolean covers(String path) {
		for (ComparisonField field : fields)
			if (field.covers(path))
				return true;
		return false;
	}

	@Override
	public Iterator<ComparisonField> iterator() {
		return fields.iterator();
	}

	public List<Map> toMapList() {
		List<Map> list = new ArrayList<>();
		for (ComparisonField field : fields)
			list.add(field.toMap());
		return list;
	}

	/** Null gives null, so that readers put their default in its place. */
	public static FieldList fromMapList(List<Map> maps) {
		if (maps == null)
			return null;
		FieldList list = new FieldList();
		for (Map map : maps)
			list.addField(ComparisonField.fromMap(map));
		return list;
	}

	/**
	 * Fields written as in the config's descriptions: "a, b.c (any)"; " (any)" marks an any-occurrence
	 * field, the others get the given mode.
	 */
	public static FieldList parse(String text, FieldMatchMode mode) {
		FieldList list = new FieldList();
		for (String part : text.split(",")) {
			String name = part.trim();
			if (name.isEmpty())
				continue;
			if (name.endsWith("(any)"))
				list.addField(new ComparisonField(name.substring(0, name.length() - 5).trim(), FieldMatchMode.ANY_OCCURRENCE));
			else
				list.addField(new ComparisonField(name, mode));
		}
		return list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (ComparisonField field : fields)
			sb.append(sb.length() == 0 ? "" : ", ").append(field);
		return sb.toString();
	}
}
