package t3.utils.extjson;

import t3.utils.JsonMode;

/**
 * Code with scope for the JSON and legacy dialects: the extended JSON form of
 * {@link CodeWithScopeWriter}, with the source marked as a range of its own so views can colour
 * it as code.
 */
class CodeWithScopeJsWriter extends CodeWithScopeWriter {

	CodeWithScopeJsWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		markStart();
		super.write(obj, o, mode);
		markEnd();
	}
}
