/*
 * Writes a Date as extended JSON { "$date" : "..." }, formatting the instant in ISO form in the
 * zone from the global configuration.
 */
package t3.utils.extjson;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import t3.utils.JsonMode;
import t3.utils.layout.ConfigRegistry;
import t3.utils.time.DateConverter;
import t3.utils.time.DateFormats;

class DateWriter extends BaseWriter {
	
	private final DateTimeFormatter formatter = DateFormats.isoFormatter();
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		this.append(o, "{ \"$date\" : ");
		this.append(o, "\"");
		
		Date date = (Date) obj;
		// The zone is looked up on each call, so a change to the configured zone affects later
		// output.
		ZonedDateTime zdt = DateConverter.toZonedDateTime(date.toInstant(), ConfigRegistry.get().zoneId());
		append(o, formatter.format(zdt));
		
		this.append(o, "\"");
		this.append(o, " }");
	}
	
}
