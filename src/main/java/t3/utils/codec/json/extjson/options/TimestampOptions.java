package t3.utils.codec.json.extjson.options;

/**
 * How a BSON timestamp is written: Timestamp(t, i) by default; with dates, as the quoted ISO date
 * of its seconds.
 */
public final class TimestampOptions {

	private final String prefix;
	private final String suffix;
	private final boolean useDates;

	private TimestampOptions(String prefix, String suffix, boolean useDates) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.useDates = useDates;
	}

	/** Timestamp(t, i). */
	public static TimestampOptions defaults() {
		return new TimestampOptions("Timestamp(", ")", false);
	}

	/** The quoted ISO date of the seconds, for plain JSON. */
	public static TimestampOptions create() {
		return new TimestampOptions("\"", "\"", true);
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public boolean isUseDates() {
		return useDates;
	}
}
