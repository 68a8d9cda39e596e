package t3.utils.sqlexport.schema;

/** A column of a table: the MongoDB field it is read from, its SQL name and its type. */
public class TableField {
	private final String source;
	private final String name;
	private final DetectedField type;

	public TableField(String source, String name, DetectedField type) {
		this.source = source;
		this.name = name;
		this.type = type;
	}

	/** The MongoDB field path the values come from. */
	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public DetectedField getType() {
		return type;
	}
}
