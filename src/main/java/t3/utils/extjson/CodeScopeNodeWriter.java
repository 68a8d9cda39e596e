package t3.utils.extjson;

import t3.utils.JsonMode;
import app.utils.document.CodeScopeNode;
import app.utils.document.DocumentField;

/**
 * An embedded document on one line: "name" : { "a" : 1 }. The key is left out for array
 * elements and in value-only mode, and is the full path in full-path mode.
 */
class CodeScopeNodeWriter extends NestedWriter {

	CodeScopeNodeWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		CodeScopeNode node = (CodeScopeNode) obj;
		if (JsonMode.FIELD_WITH_FULL_PATHNAME == mode) {
			valueWriter.write(node.getPath(), o, JsonMode.NONE);
			append(o, " : ");
			mode = JsonMode.NONE;
		} else if (JsonMode.FIELD_VALUE_ONLY == mode) {
			mode = JsonMode.NONE;
		} else if (!node.isChildOfArray()) {
			valueWriter.write(node.getName(), o, mode);
			append(o, " : ");
		}
		append(o, "{ ");
		int i = 0;
		for (DocumentField child : node.getChildren()) {
			if (i++ > 0) {
				append(o, ", ");
			}
			valueWriter.write(child, o, mode);
		}
		append(o, " }");
	}
}
