/*
 * Writes JavaScript code with scope as Code("...", scope) and accepts both CodeWScope and
 * CodeWithScope. The scope document goes to the shared value writer. The whole output sits between
 * markStart and markEnd, so it is recorded as one type range.
 */
package t3.utils.extjson;

import org.bson.Document;
import org.bson.types.CodeWScope;
import org.bson.types.CodeWithScope;
import org.pmw.tinylog.Logger;

import t3.utils.JsonMode;

class CodeWScopeWriter extends NestedWriter {

	CodeWScopeWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		String code;
		Document scopeDocument;

		if (obj instanceof CodeWScope) {
			CodeWScope codeWScope = (CodeWScope) obj;
			code = codeWScope.getCode();
			// The legacy scope is turned into a Document through its map, so both branches hand
			// the same type to the value writer.
			scopeDocument = new Document(codeWScope.getScope().toMap());
		} else if (obj instanceof CodeWithScope) {
			CodeWithScope codeWithScope = (CodeWithScope) obj;
			code = codeWithScope.getCode();
			scopeDocument = codeWithScope.getScope();
		} else {
			Logger.warn("Invalid CodeWScope serialization: " + obj);
			return;
		}

		markStart();
		append(o, "Code(\"");
		append(o, code);
		append(o, "\", ");
		valueWriter.write(scopeDocument, o, mode);
		newline(o);
		indent(o);
		append(o, ")");
		markEnd();
	}
}
