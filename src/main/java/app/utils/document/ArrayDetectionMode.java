/*
 * Enumerates how numeric dotted field names such as animals.0 are turned into arrays, pairing each
 * mode with a description for users and a short serialization key. The key is trimmed and
 * lowercased in the constructor, and fromSerializationString normalizes its input the same way
 * before comparing, so lookup ignores case and surrounding spaces.
 */
package app.utils.document;

import com.google.common.base.Strings;

public enum ArrayDetectionMode {


    DO_NOT_DETECT("Disabled", "disabled"),
    EXACT("Detect array elements by exact field name", "exact"),
    SQUASH("Detect arrays but omit missing elements", "squash"),
    REMOVE_EMPTY("Detect arrays but remove empty elements", "remove");

    private final String userFriendlyDescription;
    private final String serializationString;

    ArrayDetectionMode(String userFriendlyDescription, String serialization) {
        this.userFriendlyDescription = userFriendlyDescription;
        // Normalized here so each stored key is directly comparable with the normalized input in
        // fromSerializationString.
        this.serializationString = Strings.nullToEmpty(serialization).trim().toLowerCase();
    }


    public String getUserFriendlyDescription() {
        return userFriendlyDescription;
    }

    /**
     * Fixed text covering all four modes at once; it does not depend on any constant's own
     * description.
     */
    public static String getHelpText() {
        return "Handle mongo field names in dot notation for sub-fields that have numeric names (zero based indices) e.g. animals.0, animals.2\n" +
                "                 \n" +
                "1. Disabled: Do not detect/create arrays based on mongo field names\n" +
                "                 \n" +
                "2. Detect array elements by exact field name: convert to array while filling any missing indices with nulls." +
                "\ne.g. x.0, x.2 --> [{value of x.0}, null, {value of x.2}.\n" +
                "                 \n" +
                "3. Detect arrays but omit missing elements: will convert them to arrays while omitting missing indices.\n" +
                "e.g. x.2, x.11 --> [{value of x.2}, {value of x.11}]\n" +
                "                 \n" +
                "4. Detect arrays but remove empty elements: same as #3 but will also remove any elements with empty values";
    }

    public String getSerializationString() {
        return serializationString;
    }

    /**
     * Example: " Exact " becomes "exact" and returns EXACT; input that matches no key, including
     * null, returns null rather than throwing, so callers must check the result.
     */
    public static ArrayDetectionMode fromSerializationString(String val) {
        val = Strings.nullToEmpty(val).trim().toLowerCase();
        for (ArrayDetectionMode m : values()) {
            if (m.serializationString.equals(val)) {
                return m;
            }
        }
        return null;
    }

}
