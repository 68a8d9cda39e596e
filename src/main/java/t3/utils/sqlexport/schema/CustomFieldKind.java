package t3.utils.sqlexport.schema;

import app.utils.document.FieldType;

/** A field whose values are written as their text, whatever their type. */
public final class CustomFieldKind implements DetectedField {
	public static CustomFieldKind create() {
		return new CustomFieldKind();
	}

	@Override
	public FieldType getFieldType() {
		return FieldType.SYMBOL;
	}
}
