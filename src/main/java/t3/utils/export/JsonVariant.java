package t3.utils.export;

import org.bson.json.JsonMode;

/** How exported JSON writes BSON types: mongoexport's canonical extended JSON, or the mongo shell's constructors. */
public enum JsonVariant {
	JSON_MONGOEXPORT(JsonMode.EXTENDED), JSON_MONGO_SHELL(JsonMode.SHELL);

	private final JsonMode mode;

	JsonVariant(JsonMode mode) {
		this.mode = mode;
	}

	public JsonMode getMode() {
		return mode;
	}
}
