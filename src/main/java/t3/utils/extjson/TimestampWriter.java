/*
 * Writes a legacy or current BSON timestamp between the configured prefix and suffix. The value is
 * either a date in the configured zone or the raw time and increment pair; other types are logged
 * and write nothing.
 */
package t3.utils.extjson;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

import org.bson.BsonTimestamp;
import org.bson.types.BSONTimestamp;
import org.pmw.tinylog.Logger;

import t3.utils.JsonMode;
import t3.utils.codec.json.extjson.options.TimestampOptions;
import t3.utils.layout.ConfigRegistry;
import t3.utils.time.DateConverter;
import t3.utils.time.DateFormats;

class TimestampWriter extends BaseWriter {
	
	private final TimestampOptions options;
	
	public TimestampWriter(TimestampOptions options) {
		this.options = options;
	}
	
	public TimestampWriter() {
		options = TimestampOptions.defaults();
	}
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		int t , i;
		if (obj instanceof BSONTimestamp) {
			BSONTimestamp ts = (BSONTimestamp) obj;
			t = ts.getTime();
			i = ts.getInc();
		} else if (obj instanceof BsonTimestamp) {
			BsonTimestamp ts = (BsonTimestamp) obj;
			t = ts.getTime();
			i = ts.getInc();
		} else {
			Logger.warn("Invalid timestamp serialization: " + obj);
			return;
		}
		
		append(o, options.getPrefix());
		
		// In date mode the increment is dropped and only the time is shown.
		if (options.isUseDates()) {
			if (DateConverter.isConvertible(t, TimeUnit.SECONDS)) {
				append(o, 
					DateConverter.toZonedDateTime(Instant.ofEpochSecond(t), ConfigRegistry.get().zoneId())
					.format(DateFormats.isoFormatter()));	
			} else {
				// A time the converter cannot turn into a date falls back to the raw seconds
				// number.
				append(o, String.valueOf(t));
			}
		} else {
			// Example: time 5 and increment 2 give "5, 2" between prefix and suffix.
			append(o, Integer.toString(t));
			append(o, ", ");
			append(o, Integer.toString(i));
		}
		
		append(o, options.getSuffix());
	}
}
