/*
 * Formats a value with a freshly built strict registry and returns the text together with the
 * tracker's type ranges and start and end marks. The one-argument form delegates with
 * JsonMode.NONE.
 */
package t3.utils.extjson;

import java.util.ArrayList;

import t3.utils.FormattedOutput;
import t3.utils.JsonConverter;
import t3.utils.JsonMode;
import t3.utils.TypeRange;

public class StrictJsonConverter implements JsonConverter
{
	@Override
	public FormattedOutput format(Object node)
	{
		return this.format(node, JsonMode.NONE);
	}
	
	@Override
	public FormattedOutput format(Object node, JsonMode mode)
	{
		StringBuilder b = new StringBuilder();
		
		// A new strict registry per call means Decimal128 comes out in the "$numberDecimal" object
		// form and Integer and Long through ToStringWriter.
		JsonWriter writer = JsonRegistries.createStrictRegistry();
		
		writer.write(node, b, mode);
		
		// Ranges and marks are taken from the same writer after writing, so they describe exactly
		// the text copied into output.text.
		ArrayList<TypeRange> ranges = writer.getTracker().getRanges();
		
		FormattedOutput output = new FormattedOutput();
		output.text = b.toString();
		output.ranges = ranges;
		output.startMark = writer.getTracker().getStartMark();
		output.endMark = writer.getTracker().getEndMark();
		
		return output;
	}
}
