package t3.utils.extjson;

import java.util.ArrayList;

import t3.utils.FormattedOutput;
import t3.utils.JsonConverter;
import t3.utils.JsonMode;

public class ShellJsonConverter implements JsonConverter
{
	@Override
	public FormattedOutput convert(Object node)
	{
		return convertWithMode(node, JsonMode.NONE);
	}
	
	@Override
	public FormattedOutput convertWithMode(Object node, JsonMode mode)
	{
		StringBuilder b = new StringBuilder();
		
		// Uses the relaxed registry, not createShellRegistry, so the output follows
		// createRelaxedRegistry's writers.
		JsonWriter writer = JsonRegistries.createRelaxedRegistry();
		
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
