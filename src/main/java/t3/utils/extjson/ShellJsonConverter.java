/*
 * Formats a value with a freshly built relaxed registry and packages the text together with the
 * tracker's type ranges and start and end marks. The one-argument form delegates with
 * JsonMode.NONE.
 */
package t3.utils.extjson;

import java.util.ArrayList;

import t3.utils.FormattedOutput;
import t3.utils.JsonConverter;
import t3.utils.JsonMode;
import t3.utils.TypeRange;

public class ShellJsonConverter implements JsonConverter
{
	@Override
	public FormattedOutput format(Object node)
	{
		return format(node, JsonMode.NONE);
	}
	
	@Override
	public FormattedOutput format(Object node, JsonMode mode)
	{
		StringBuilder b = new StringBuilder();
		
		// A new registry is built on every call rather than kept as a field, so each format call
		// writes with its own registry instance.
		JsonWriter writer = JsonRegistries.createRelaxedRegistry();
		
		writer.write(node, b, mode);
		
		// The tracker is read only after write has filled b, so the ranges and marks correspond to
		// the finished text in output.text.
		ArrayList<TypeRange> ranges = writer.getTracker().getRanges();
		
		FormattedOutput output = new FormattedOutput();
		output.text = b.toString();
		output.ranges = ranges;
		output.startMark = writer.getTracker().getStartMark();
		output.endMark = writer.getTracker().getEndMark();
		
		return output;
	}
}
