/*
 * Writes a nested document node as a braced, indented block. Its key is emitted according to the
 * mode, then its children go through writeElements, with at most ten shown in the
 * cut-off-objects-arrays mode.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.codec.json.extjson.options.ArrayFieldNameMode;
import app.utils.document.CodeScopeNode;

public class SubDocumentWriter extends NestedWriter {
	
	private final ArrayFieldNameMode arrayNameMode;
	
	/**
	 * Defaults to omitting names for nodes that are array elements.
	 */
	SubDocumentWriter (JsonWriter elementWriter) {
		super (elementWriter);
		arrayNameMode = ArrayFieldNameMode.OMIT_ARRAY_FIELD_NAMES;
	}
	
	SubDocumentWriter (JsonWriter elementWriter, ArrayFieldNameMode opts) {
		super (elementWriter);
		this.arrayNameMode = opts;
	}

	@Override
	public void write (Object obj, StringBuilder o, JsonMode mode) {
		CodeScopeNode field = (CodeScopeNode) obj;
		
		if (JsonMode.FIELD_WITH_FULL_PATHNAME == mode) {
			valueWriter.write(field.getPath(), o, JsonMode.NONE);
			append(o, " : ");
			mode = JsonMode.NONE;
		} else if (JsonMode.FIELD_VALUE_ONLY == mode) {
			mode = JsonMode.NONE;
		} else if (!field.isChildOfArray() || arrayNameMode.shouldUseArrayFieldNames())  {
			valueWriter.write(field.getName(), o, mode);
			append(o, " : ");
		}
		
		append(o, "{");
		newline(o);
		openBlock();
		writeElements(o, mode, field.getChildren(), 10);
		closeBlock();
		newline(o);
		indent(o);
		append(o, "}");
	}
	
}
