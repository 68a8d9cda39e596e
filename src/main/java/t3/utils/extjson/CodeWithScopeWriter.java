package t3.utils.extjson;

import org.bson.Document;
import org.bson.types.CodeWScope;
import org.bson.types.CodeWithScope;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/**
 * Extended JSON: { "$code" : "escaped source", "$scope" : scope }, the scope written by the
 * registry. The legacy CodeWScope is written the same way.
 */
class CodeWithScopeWriter extends NestedWriter {

	CodeWithScopeWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		String code;
		Document scope;
		if (obj instanceof CodeWScope) {
			code = ((CodeWScope) obj).getCode();
			scope = new Document(((CodeWScope) obj).getScope().toMap());
		} else {
			code = ((CodeWithScope) obj).getCode();
			scope = ((CodeWithScope) obj).getScope();
		}
		append(o, "{ \"$code\" : \"" + JsonEscaper.INSTANCE.escape(code) + "\", \"$scope\" : ");
		valueWriter.write(scope, o, JsonMode.NONE);
		append(o, " }");
	}
}
