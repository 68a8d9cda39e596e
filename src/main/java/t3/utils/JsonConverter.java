package t3.utils;

/**
 * Turns a value (a document tree, a field, a map, a list or a single BSON value) into text with its
 * type ranges.
 */
public interface JsonConverter {

	FormattedOutput format(Object obj, JsonMode mode);

	default FormattedOutput format(Object obj) {
		return format(obj, JsonMode.NONE);
	}

}
