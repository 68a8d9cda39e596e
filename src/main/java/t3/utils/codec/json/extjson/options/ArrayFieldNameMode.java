package t3.utils.codec.json.extjson.options;

/** Whether sub-documents that are array elements are written with their index as key. */
public enum ArrayFieldNameMode {
	OMIT_ARRAY_FIELD_NAMES(false),
	INCLUDE_ARRAY_FIELD_NAMES(true);

	private final boolean useNames;

	ArrayFieldNameMode(boolean useNames) {
		this.useNames = useNames;
	}

	public boolean shouldUseArrayFieldNames() {
		return useNames;
	}
}
