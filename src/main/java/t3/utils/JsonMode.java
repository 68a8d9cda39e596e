package t3.utils;

/**
 * How a value is written by the JSON writers of {@code t3.utils.extjson}.
 */
public enum JsonMode {
	/** Everything in full, each field with its name. */
	NONE,
	/** Binary data is cut to its first bytes. */
	CUT_OFF_BINARY_BLOBS,
	/** Long objects and arrays show only their first elements; binary data is written whole. */
	CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS,
	/** The field is written with its full dotted path as key. */
	FIELD_WITH_FULL_PATHNAME,
	/** The field's value alone, without its key. */
	FIELD_VALUE_ONLY
}
