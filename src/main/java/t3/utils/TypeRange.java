package t3.utils;

import app.utils.document.DocumentField;
import app.utils.document.FieldType;

/**
 * A span of formatted JSON text, [start, end), with the type of the value written there. Ranges of
 * fields also know where the value starts (after the key) and the field itself, so a view can
 * colour the value by its type.
 */
public class TypeRange {

	private final FieldType type;
	private final int start;
	private final int valueStart;
	private final int end;
	private final DocumentField field;

	public TypeRange(FieldType type, int start, int end) {
		this(type, start, start, end, null);
	}

	public TypeRange(FieldType type, int start, int valueStart, int end, DocumentField field) {
		this.type = type;
		this.start = start;
		this.valueStart = Math.max(start, valueStart);
		this.end = end;
		this.field = field;
	}

	public FieldType getType() {
		return type;
	}

	public int getStart() {
		return start;
	}

	/** Where the value begins: after "key : " for a field written with its key, else the start. */
	public int getValueStart() {
		return valueStart;
	}

	public int getEnd() {
		return end;
	}

	public int getLength() {
		return end - start;
	}

	/** The field written in this range, or null for a range marked inside a value. */
	public DocumentField getField() {
		return field;
	}

	public boolean contains(int offset) {
		return offset >= start && offset < end;
	}

	/** The text of the value in the formatted output. */
	public String valueText(String text) {
		return text.substring(valueStart, end);
	}

	@Override
	public String toString() {
		return type + "[" + start + "," + valueStart + "," + end + ")";
	}
}
