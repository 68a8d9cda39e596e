/*
 * Writes numbers with toString, except Double values, which go through the shared double
 * formatter.
 */
package t3.utils.extjson;

import t3.utils.DoubleFormatter;
import t3.utils.JsonMode;

class NumberWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		if (!(obj instanceof Double)) {
			append(o, obj.toString());
			return;
		}

		append(o, DoubleFormatter.format((Double) obj));
	}
	
}
