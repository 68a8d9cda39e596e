/*
 * Formats a value with the JavaScript writer registry. It returns the text together with the type
 * ranges and start and end marks collected by that registry's tracker; format(obj) uses NONE mode.
 */
package t3.utils.extjson;

import java.util.ArrayList;

import t3.utils.FormattedOutput;
import t3.utils.JsonConverter;
import t3.utils.JsonMode;
import t3.utils.TypeRange;

public class JsonFormatter implements JsonConverter {
	
	@Override
	public FormattedOutput format (Object obj) {
		return format(obj, JsonMode.NONE);
	}
	
	@Override
	public FormattedOutput format (Object obj, JsonMode mode) {
		StringBuilder o = new StringBuilder();
		JsonWriter converter = JsonRegistries.createJavaScriptRegistry();
		converter.write(obj, o, mode);
		// Read after write, since writers add ranges while writing.
		ArrayList<TypeRange> ranges = converter.getTracker().getRanges();

		FormattedOutput output = new FormattedOutput();
		output.text = o.toString();
		output.ranges = ranges;
		
		output.startMark = converter.getTracker().getStartMark();
		output.endMark = converter.getTracker().getEndMark();
		
		return output;
	}
	
}
