/*
 * Writes the undefined value as extended JSON { "$undefined" : true }.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;

class UndefinedWriter extends BaseWriter {
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		append(o, "{ \"$undefined\" : true }");
	}
	
}
