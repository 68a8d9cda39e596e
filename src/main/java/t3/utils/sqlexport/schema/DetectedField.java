package t3.utils.sqlexport.schema;

import app.utils.document.FieldType;

/** A type that a mapped field can take: the BSON type its values are written as. */
public interface DetectedField {
	FieldType getFieldType();
}
