package t3.utils.docsview;

/** A new value for a field, as the driver writes it. */
public record FieldValue(Object value) {
	/** Reads a value typed as JSON; text that is no JSON value is taken as a string. */
	public static FieldValue parse(String text) {
		return new FieldValue(DocsPanel.parseValue(text));
	}
}
