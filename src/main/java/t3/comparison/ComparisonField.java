package t3.comparison;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** A field named in a comparison config (a match, compared or ignored field) and how its name is matched. */
public class ComparisonField {
	public final String fieldName;
	public final FieldMatchMode matchMode;

	public ComparisonField(String fieldName, FieldMatchMode matchMode) {
		this.fieldName = fieldName;
		this.matchMode = matchMode;
	}

	/**
	 * Whether a field at this dotted path (array indexes left out) is this field or lies under it: an
	 * absolute path matches itself and the paths below it, any occurrence matches every path with a
	 * part of that name.
	 */
	public boolean covers(String path) {
		if (matchMode == FieldMatchMode.ANY_OCCURRENCE) {
			for (String part : path.split("\\."))
				if (part.equals(fieldName))
					return true;
			return false;
		}
		return path.equals(fieldName) || path.startsWith(fieldName + ".");
	}

	public Map toMap() {
		Map map = new LinkedHashMap();
		map.put("fieldName", fieldName);
		map.put("matchMode", matchMode.toString());
		return map;
	}

	public static ComparisonField fromMap(Map map) {
		return new ComparisonField((String) map.get("fieldName"), FieldMatchMode.fromString((String) map.get("matchMode")));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ComparisonField))
			return false;
		ComparisonField that = (ComparisonField) o;
		return Objects.equals(fieldName, that.fieldName) && matchMode == that.matchMode;
	}

	@Override
	public int hashCode() {
		return Objects.hash(fieldName, matchMode);
	}

	@Override
	public String toString() {
		return matchMode == FieldMatchMode.ANY_OCCURRENCE ? fieldName + " (any)" : fieldName;
	}
}
