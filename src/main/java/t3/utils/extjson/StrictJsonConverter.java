package t3.utils.extjson;

import java.util.ArrayList;

import t3.utils.FormattedOutput;
import t3.utils.JsonConverter;
import t3.utils.JsonMode;

public class StrictJsonConverter implements JsonConverter
{
	@Override
	public FormattedOutput convert(Object node)
	{
		return this.convertWithMode(node, JsonMode.NONE);
	}
	
	@Override
	public FormattedOutput convertWithMode(Object node, JsonMode mode)
	{
		StringBuilder b = new StringBuilder();
		
		// A new registry is built on every call, so no writers are shared between conversions.
		JsonWriter writer = JsonRegistries.createStrictRegistry();
		
		writer.write(node, b, mode);
		
		// Tracker results are read only after write has returned, so they cover the whole node.
		ArrayList items = writer.getTracker().getItems();
		
		FormattedOutput output = new FormattedOutput();
		output.text = b.toString();
		output.items = items;
		output.primaryData = writer.getTracker().getPrimaryData();
		output.secondaryData = writer.getTracker().getSecondaryData();
		
		return output;
	}
}
