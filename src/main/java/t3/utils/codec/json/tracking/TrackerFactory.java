package t3.utils.codec.json.tracking;

/** New trackers with the layout of each family of writers. */
public final class TrackerFactory {

	/** Four spaces a level, as the JSON and shell views show documents. */
	public static final String DEFAULT_INDENT = "    ";
	/** A tab a level, as the legacy mongo shell printed them. */
	public static final String LEGACY_INDENT = "\t";

	private TrackerFactory() {
	}

	public static ConverterSettings create() {
		return createDefault();
	}

	public static ConverterSettings createDefault() {
		return new ConverterSettings(DEFAULT_INDENT, "\n");
	}

	public static ConverterSettings createLegacy() {
		return new ConverterSettings(LEGACY_INDENT, "\n");
	}
}
