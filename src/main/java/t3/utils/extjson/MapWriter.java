/*
 * Writes a Java map inline on one line as { key : value, ... }, delegating each key and each value
 * to the shared value writer.
 */
package t3.utils.extjson;

import java.util.Map;

import t3.utils.JsonMode;

class MapWriter extends NestedWriter {
	
	MapWriter(JsonWriter elementWriter) {
		super (elementWriter);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		Map<Object, Object> map = (Map<Object, Object>) obj;
		
		// Keys and values are always written in NONE mode, whatever mode the caller passed.
		mode = JsonMode.NONE;

		this.append(o, "{ ");
		int i = 0;

		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			if (i > 0) {
				append(o, ", ");
			}
			valueWriter.write(entry.getKey(), o, mode);
			append(o, " : ");
			valueWriter.write(entry.getValue(), o, mode);
			i = i + 1;
		}
		this.append(o, " }");
	}
	
}
