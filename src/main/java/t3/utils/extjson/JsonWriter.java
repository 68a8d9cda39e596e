package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.codec.json.tracking.ConverterSettings;

/**
 * Writes one kind of value as JSON text. Writers of one registry share a tracker, through which
 * all text is appended.
 */
public interface JsonWriter {

	void write(Object obj, StringBuilder o, JsonMode mode);

	/** The value's text in {@link JsonMode#NONE}. */
	String serialize(Object obj);

	void setTracker(ConverterSettings tracker);

	ConverterSettings getTracker();

	/** Uses these settings (layout and tracker) from now on. */
	default void setSettings(ConverterSettings settings) {
		setTracker(settings);
	}
}
