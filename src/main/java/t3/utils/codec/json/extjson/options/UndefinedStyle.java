package t3.utils.codec.json.extjson.options;

/** How the BSON undefined value is written. */
public enum UndefinedStyle {
	/** undefined */
	UNDEFINED("undefined"),
	/** null, for plain JSON */
	NULL("null"),
	/** { "$undefined" : true } */
	EXTENDED("{ \"$undefined\" : true }");

	private final String text;

	UndefinedStyle(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
