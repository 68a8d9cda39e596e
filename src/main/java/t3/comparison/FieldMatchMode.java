package t3.comparison;

/**
 * Mode used to decide how fields should be handled
 */
public enum FieldMatchMode {
	ABSOLUTE_PATH,
	ANY_OCCURRENCE,
	N_A; // Used for the default _id match field

	@Override
	public String toString() {
		// These labels are what fromString matches, so changing them breaks parsing of stored
		// values.
		if (this == ABSOLUTE_PATH) {
			return "Absolute Path";
		} else if (this == ANY_OCCURRENCE) {
			return "Any Occurrence";
		} else if (this == N_A) {
			return "n/a";
		}

		return super.toString();
	}

	public static FieldMatchMode fromString(String mode) {
		if (ABSOLUTE_PATH.toString().equals(mode)) {
			return ABSOLUTE_PATH;
		} else if (ANY_OCCURRENCE.toString().equals(mode)) {
			return ANY_OCCURRENCE;
		}

		// Unknown text, null and "n/a" all map to N_A.
		return N_A;
	}
}
