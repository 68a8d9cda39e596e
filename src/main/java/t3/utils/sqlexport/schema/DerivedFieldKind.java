package t3.utils.sqlexport.schema;

import app.utils.document.FieldType;

/** A field whose column type is derived from its values when the table is written. */
public final class DerivedFieldKind implements DetectedField {
	public static DerivedFieldKind create() {
		return new DerivedFieldKind();
	}

	@Override
	public FieldType getFieldType() {
		return FieldType.UNDEFINED;
	}
}
