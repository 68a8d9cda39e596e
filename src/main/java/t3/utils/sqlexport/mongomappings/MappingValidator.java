package t3.utils.sqlexport.mongomappings;

import org.apache.commons.lang3.StringUtils;

/** Checks a mapping against the other mappings of its table. */
public class MappingValidator {
	public static final ValidationError VALID = new ValidationError("VALID");
	public static final ValidationError INVALID_NAME = new ValidationError("INVALID_NAME");
	public static final ValidationError DUPLICATE_NAME = new ValidationError("DUPLICATE_NAME");
	public static final ValidationError INVALID_TYPE = new ValidationError("INVALID_TYPE");

	private final MappingTable table;

	MappingValidator(MappingTable table) {
		this.table = table;
	}

	/**
	 * VALID, or why the edited mapping is refused: a blank column name, one another mapping of the
	 * table (other than the original) already writes, or a mapping type the field's type does not take.
	 */
	public ValidationError validate(Mapping original, Mapping edited) {
		String name = edited.getField().getName();
		if (StringUtils.isBlank(name))
			return INVALID_NAME;
		for (Mapping other : table.getMappings())
			if (other != original && name.equals(other.getField().getName()))
				return DUPLICATE_NAME;
		MongoMappingType type = MongoMappingType.forClass(edited.getClass());
		if (type == null || !type.isApplicableFor(edited.getField()))
			return INVALID_TYPE;
		return VALID;
	}
}
