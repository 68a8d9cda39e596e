package t3.eldanex.gui.chatGPT.model;

/** A field of a collection's schema offered as AI helper context: its dotted path and type name. */
public class SchemaField {
	private final String name;
	private final String type;

	public SchemaField(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
