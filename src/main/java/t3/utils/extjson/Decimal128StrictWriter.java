/*
 * Writes a Decimal128 value as a one-member object whose "$numberDecimal" string holds the value's
 * toString text, whatever the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class Decimal128StrictWriter extends BaseWriter
{
	@Override
	public void write(Object object, StringBuilder b, JsonMode modifier)
	{
		append(b, "{ \"$numberDecimal\" : \"");
		append(b, object.toString());
		append(b, "\" }");
	}
}
