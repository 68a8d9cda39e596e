package t3.utils.time;

import java.time.format.DateTimeFormatter;

/** The date formats of the JSON writers. */
public final class DateFormats {

	/** ISO-8601 with milliseconds and the zone offset, "Z" for UTC: 2024-01-02T03:04:05.006Z. */
	public static final String ISO_PATTERN = "uuuu-MM-dd'T'HH:mm:ss.SSSXXX";

	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern(ISO_PATTERN);

	private DateFormats() {
	}

	public static DateTimeFormatter isoFormatter() {
		return ISO;
	}
}
