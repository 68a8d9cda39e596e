/*
 * Writes the literal null; the registry stores it under the null key.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class NullWriter extends BaseWriter {
	final WriterRegistry registry;
	
	NullWriter(WriterRegistry registry) {
		super();
		this.registry = registry;
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		this.append(o, "null");
	}
	
}
