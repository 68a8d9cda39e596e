/*
 * Writes an ArrayField inline as "[ a, b ]", choosing what label goes in front from the mode. The
 * label can be the field's full path, nothing, or its plain name. Each child is written back
 * through the value writer, so nested values take the registry's formats.
 */
package t3.utils.extjson;

import java.util.List;

import t3.utils.JsonMode;
import app.utils.document.ArrayField;
import app.utils.document.DocumentField;

class InlineArrayWriter extends NestedWriter
{
	InlineArrayWriter(JsonWriter valueWriter)
	{
		super(valueWriter);
	}

	@Override
	public void write(Object object, StringBuilder b, JsonMode modifier)
	{
		ArrayField node = (ArrayField) object;
		
		// With FIELD_WITH_FULL_PATHNAME the label is the path, written in NONE mode; the mode is
		// then reset so the items carry no path prefixes of their own.
		if (JsonMode.FIELD_WITH_FULL_PATHNAME == modifier)
		{
			valueWriter.write(node.getPath(), b, JsonMode.NONE);
	        
	        append(b, " : ");
	        
	        modifier = JsonMode.NONE;
		}
		else if (JsonMode.FIELD_VALUE_ONLY == modifier)
		{
			// Reset so that nested documents don't enter this block
			modifier = JsonMode.NONE;
		}
		else
		{
	        // Elements that sit directly inside another array get no name label, so a nested array
	        // prints only its bracketed items.
	        if (!node.isChildOfArray())
	        {
	        	valueWriter.write(node.getName(), b, modifier);
		        
		        append(b, " : ");
	        }
		}

        // An empty array yields "[ " followed by " ]", that is "[  ]" with two spaces, since the
        // loop writes nothing between them.
        append(b, "[ ");
		
        int itemNumber = 0;

        for (DocumentField item : (List<DocumentField>) node.getChildren())
        {
        	if (itemNumber > 0)
            {
                append(b, ", ");
            }
        	
        	valueWriter.write(item, b, modifier);
        	
        	itemNumber++;
        }
        
        append(b, " ]");
	}
}
