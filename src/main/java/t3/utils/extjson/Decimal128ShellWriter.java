/*
 * Writes a Decimal128 value in shell form, wrapping its toString text in NumberDecimal("...") and
 * ignoring the mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class Decimal128ShellWriter extends BaseWriter
{
	@Override
	public void write(Object object, StringBuilder b, JsonMode modifier)
	{
		append(b, "NumberDecimal(\"");
		append(b, object.toString());
		append(b, "\")");
	}
}
