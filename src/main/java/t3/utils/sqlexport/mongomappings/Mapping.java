package t3.utils.sqlexport.mongomappings;

import app.utils.document.FieldType;
import t3.utils.sqlexport.schema.TableField;

/** How one MongoDB field is written to the SQL table of its collection. */
public abstract class Mapping {
	private final TableField field;
	private MappingTable table;
	private boolean warnOnTypeMismatch;

	protected Mapping(TableField field) {
		this.field = field;
	}

	public TableField getField() {
		return field;
	}

	public MappingTable getTable() {
		return table;
	}

	public void setTable(MappingTable table) {
		this.table = table;
	}

	/** True when the mapping is one of its table's mappings. */
	public boolean isBound() {
		return table != null && table.getMappings().contains(this);
	}

	public boolean isWarnOnTypeMismatch() {
		return warnOnTypeMismatch;
	}

	public void setWarnOnTypeMismatch(boolean warnOnTypeMismatch) {
		this.warnOnTypeMismatch = warnOnTypeMismatch;
	}

	/** The relationship of an object or array mapping, else null. */
	public Relationship getRelationship() {
		return null;
	}

	/** Takes the settings of another mapping that this class also holds. */
	public void copySettingsFrom(Mapping other) {
		warnOnTypeMismatch = other.warnOnTypeMismatch;
	}

	/** A mapping of the same type, field, table and settings. */
	public Mapping copy() {
		Mapping copy = MongoMappingType.forClass(getClass()).createMongoMapping(field);
		copy.setTable(table);
		copy.copySettingsFrom(this);
		return copy;
	}

	/** A column for values, and objects and arrays as their JSON text. */
	public static Mapping createDefault(TableField field) {
		FieldType type = field.getType().getFieldType();
		boolean container = type == FieldType.OBJECT || type == FieldType.ARRAY;
		return (container ? MongoMappingType.SCHEMA : MongoMappingType.PRIMITIVE).createMongoMapping(field);
	}

	/** One column holding each value; its SQL type may be given as text. */
	public static class Primitive extends Mapping implements ConvertibleMapping {
		private String conversion;

		public Primitive(TableField field) {
			super(field);
		}

		@Override
		public void setConversion(String sqlType) {
			conversion = sqlType;
		}

		@Override
		public String getConversion() {
			return conversion;
		}

		@Override
		public void copySettingsFrom(Mapping other) {
			super.copySettingsFrom(other);
			if (other instanceof ConvertibleMapping)
				conversion = ((ConvertibleMapping) other).getConversion();
		}
	}

	/** An embedded document, written as its relationship says. */
	public static class ObjectMapping extends Mapping implements ObjectRelationshipMapping {
		private ObjectRelationship relationship = new Relationships.Embed();

		public ObjectMapping(TableField field) {
			super(field);
		}

		@Override
		public void setRelationship(ObjectRelationship relationship) {
			this.relationship = relationship;
		}

		@Override
		public Relationship getRelationship() {
			return relationship;
		}

		@Override
		public void copySettingsFrom(Mapping other) {
			super.copySettingsFrom(other);
			if (other.getRelationship() instanceof ObjectRelationship)
				relationship = (ObjectRelationship) other.getRelationship();
		}
	}

	/** An array, written as its relationship says. */
	public static class ArrayMapping extends Mapping implements ArrayRelationshipMapping {
		private ArrayRelationship relationship;

		public ArrayMapping(TableField field, ArrayRelationship relationship) {
			super(field);
			this.relationship = relationship;
		}

		@Override
		public void setRelationship(ArrayRelationship relationship) {
			this.relationship = relationship;
		}

		@Override
		public Relationship getRelationship() {
			return relationship;
		}

		@Override
		public void copySettingsFrom(Mapping other) {
			super.copySettingsFrom(other);
			if (other.getRelationship() instanceof ArrayRelationship)
				relationship = (ArrayRelationship) other.getRelationship();
		}
	}

	/** Each element as a row of a child table. */
	public static class ArrayToRows extends ArrayMapping {
		public ArrayToRows(TableField field) {
			super(field, new Relationships.LinkOnChild());
		}
	}

	/** Each element in a column of its own, named by the field and the element's index. */
	public static class ArrayToColumns extends ArrayMapping {
		public ArrayToColumns(TableField field) {
			super(field, new Relationships.Embed());
		}
	}

	/** The whole value as its JSON text in one column. */
	public static class Schema extends Mapping {
		public Schema(TableField field) {
			super(field);
		}
	}
}
