package t3.utils.time;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

/** Conversions between instants and zoned dates for display. */
public final class DateConverter {

	/** 0000-01-01T00:00:00Z and 9999-12-31T23:59:59.999Z in milliseconds: the years an ISO date shows. */
	public static final long MIN_MILLIS = -62167219200000L;
	public static final long MAX_MILLIS = 253402300799999L;

	private DateConverter() {
	}

	public static ZonedDateTime toZonedDateTime(Instant instant, ZoneId zone) {
		return ZonedDateTime.ofInstant(instant, zone == null ? ZoneId.systemDefault() : zone);
	}

	/** True when value, in the unit, lies within the years 0 to 9999. */
	public static boolean isConvertible(long value, TimeUnit unit) {
		long millis;
		try {
			millis = Math.multiplyExact(value, unit.toMillis(1));
		} catch (ArithmeticException e) {
			return false;
		}
		if (unit.toMillis(1) == 0) {
			millis = unit.toMillis(value);
		}
		return millis >= MIN_MILLIS && millis <= MAX_MILLIS;
	}
}
