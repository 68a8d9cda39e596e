package t3.comparison;

/** Which fields of two matched documents are compared. */
public enum CompareMode {
	ALL_FIELDS, SPECIFIC_FIELDS, IGNORE_FIELDS;

	@Override
	public String toString() {
		// These labels are what fromString matches, as in FieldMatchMode.
		if (this == ALL_FIELDS) {
			return "All Fields";
		} else if (this == SPECIFIC_FIELDS) {
			return "Specific Fields";
		}
		return "All Fields Except";
	}

	/** Unknown text and null give ALL_FIELDS. */
	public static CompareMode fromString(String mode) {
		for (CompareMode m : values())
			if (m.toString().equals(mode))
				return m;
		return ALL_FIELDS;
	}
}
