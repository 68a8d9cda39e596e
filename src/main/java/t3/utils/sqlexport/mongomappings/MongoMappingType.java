/*
 * Enumerates the kinds of mapping a field can take in a SQL export, each pairing a display label,
 * the concrete Mapping class and a constructor that takes a TableField. forClass turns a mapping
 * object's class back into its constant so its label can be shown or its fit checked.
 * isApplicableFor then decides, from the field's kind, whether that mapping kind fits the field.
 */
package t3.utils.sqlexport.mongomappings;

import java.util.function.Function;

import app.utils.document.FieldType;
import t3.utils.sqlexport.schema.FieldKind;
import t3.utils.sqlexport.schema.TableField;

/** The mapping types offered for a field. */
public enum MongoMappingType {
	PRIMITIVE("Column", Mapping.Primitive.class, Mapping.Primitive::new),
	OBJECT("Object", Mapping.ObjectMapping.class, Mapping.ObjectMapping::new),
	ARRAY_ELEMENTS_TO_ROWS("Array elements to rows", Mapping.ArrayToRows.class, Mapping.ArrayToRows::new),
	ARRAY_ELEMENTS_TO_COLUMNS("Array elements to columns", Mapping.ArrayToColumns.class, Mapping.ArrayToColumns::new),
	SCHEMA("JSON text", Mapping.Schema.class, Mapping.Schema::new);

	private final String displayText;
	private final Class<? extends Mapping> mappingClass;
	private final Function<TableField, Mapping> factory;

	MongoMappingType(String displayText, Class<? extends Mapping> mappingClass, Function<TableField, Mapping> factory) {
		this.displayText = displayText;
		this.mappingClass = mappingClass;
		this.factory = factory;
	}

	public String getDisplayText() {
		return displayText;
	}

	public Class<? extends Mapping> getMappingClass() {
		return mappingClass;
	}

	public Mapping createMongoMapping(TableField field) {
		return factory.apply(field);
	}

	/** Objects and arrays take their own types (or JSON text), other fields a column; ANY takes all. */
	public boolean isApplicableFor(TableField field) {
		// ANY fields and the JSON text type return before the switch, so SCHEMA fits every field
		// and every type fits a field of kind ANY. For example, an ARRAY field accepts
		// ARRAY_ELEMENTS_TO_ROWS, ARRAY_ELEMENTS_TO_COLUMNS and SCHEMA but not PRIMITIVE, because
		// the default branch refuses OBJECT and ARRAY.
		if (field.getType() == FieldKind.ANY || this == SCHEMA)
			return true;
		FieldType type = field.getType().getFieldType();
		switch (this) {
		case OBJECT:
			return type == FieldType.OBJECT;
		case ARRAY_ELEMENTS_TO_ROWS:
		case ARRAY_ELEMENTS_TO_COLUMNS:
			return type == FieldType.ARRAY;
		default:
			return type != FieldType.OBJECT && type != FieldType.ARRAY;
		}
	}

	/**
	 * Matches by class identity with ==, so a subclass of a listed mapping class finds no
	 * constant, and null comes back when nothing matches.
	 */
	public static MongoMappingType forClass(Class<?> mappingClass) {
		for (MongoMappingType type : values())
			if (type.mappingClass == mappingClass)
				return type;
		return null;
	}
}
