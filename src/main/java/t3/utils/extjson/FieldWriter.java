/*
 * Writes one document field as an optional key followed by its value. It reports to the tracker
 * where the field starts, where its value begins and where it ends.
 */
package t3.utils.extjson;

import t3.utils.JsonMode;
import t3.utils.codec.json.tracking.ConverterSettings;
import app.utils.document.DocumentField;

class FieldWriter extends NestedWriter {
	
	FieldWriter (JsonWriter elementWriter) {
		super (elementWriter);
	}
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		DocumentField field = (DocumentField) obj;
		
		ConverterSettings ops = this.getTracker();
		ops.start(obj, o.length());
		if (JsonMode.FIELD_WITH_FULL_PATHNAME == mode) {
			valueWriter.write(field.getPath(), o, JsonMode.NONE);
			append(o, " : ");
			mode = JsonMode.NONE;
		} else if (JsonMode.FIELD_VALUE_ONLY == mode) {
			mode = JsonMode.NONE;
		} else if (!field.isChildOfArray()) {
			valueWriter.write(field.getName(), o, mode);
			append(o, " : ");
		}

		ops.valueStart(o.length());
		valueWriter.write(field.getValue(), o, mode);
		ops.end(obj, o.length());
	}
	
}
