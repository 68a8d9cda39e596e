/*
 * Writes a Map as a brace-delimited block with one "key : value" entry per line, sending keys and
 * values back through the supplied value writer. Indentation depth comes from the NestedWriter
 * helpers, which are called in the order newline, openBlock, then per-entry indent.
 */
package t3.utils.extjson;

import java.util.Map;

import t3.utils.JsonMode;

class IndentedMapWriter extends NestedWriter
{
	IndentedMapWriter(JsonWriter valueWriter)
	{
		super(valueWriter);
	}

	@Override
	public void write(Object object, StringBuilder b, JsonMode modifier)
	{
		Map<?, ?> map = (Map<?,?>) object;

		if (modifier != JsonMode.CUT_OFF_BINARY_BLOBS && modifier != JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS)
		{
			// Only the cut-off modes are passed on to the entries
			modifier = JsonMode.NONE;
		}

		append(b, "{");
		
		newline(b);
		openBlock();

		int memberNumber = 0;

		for (Map.Entry<?, ?> entry : map.entrySet())
		{
			// A comma and newline go before every entry but the first, so the last entry has no
			// trailing comma; an empty map still emits "{", two newlines, an indent and "}".
			if (memberNumber > 0)
			{
				append(b, ",");
				
				newline(b);
			}

			indent(b);
			
			valueWriter.write(entry.getKey(), b, modifier);
			append(b, " : ");
			valueWriter.write(entry.getValue(), b, modifier);
			
			memberNumber++;
		}
		
		// closeBlock runs before the final indent so that the closing brace is indented at the
		// enclosing level rather than at the entry level.
		newline(b);
		closeBlock();
		indent(b);
		
		append(b, "}");
	}
}
