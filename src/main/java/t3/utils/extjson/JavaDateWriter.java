package t3.utils.extjson;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import t3.utils.JsonMode;
import t3.utils.codec.json.extjson.options.DateQuoteStyle;
import t3.utils.layout.ConfigRegistry;
import t3.utils.time.DateConverter;
import t3.utils.time.DateFormats;

/**
 * A date as ISO text in the configured zone, ISODate("2024-01-02T03:04:05.006Z") by default or
 * between the given quotes. A date outside the years 0 to 9999 is written as its milliseconds:
 * new Date(-62200000000000) in the call form, the bare number otherwise.
 */
class JavaDateWriter extends BaseWriter {

	private final DateQuoteStyle style;

	JavaDateWriter() {
		this(DateQuoteStyle.defaults());
	}

	JavaDateWriter(DateQuoteStyle style) {
		this.style = style;
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		Date date = (Date) obj;
		long millis = date.getTime();
		if (!DateConverter.isConvertible(millis, TimeUnit.MILLISECONDS)) {
			append(o, style.isCall() ? "new Date(" + millis + ")" : Long.toString(millis));
			return;
		}
		append(o, style.getOpen());
		append(o, DateFormats.isoFormatter().format(DateConverter.toZonedDateTime(date.toInstant(), ConfigRegistry.get().zoneId())));
		append(o, style.getClose());
	}
}
