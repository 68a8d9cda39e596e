/*
 * Writes every MinKey as the fixed object { "$minKey" : 1 }, whatever the value or mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class MinKeyJsonWriter extends BaseWriter
{
	@Override
	public void write(Object object, StringBuilder b, JsonMode modifier)
	{
		append(b, "{ \"$minKey\" : 1 }");
	}
}
