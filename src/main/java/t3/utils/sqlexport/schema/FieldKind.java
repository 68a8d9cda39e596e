package t3.utils.sqlexport.schema;

import app.utils.document.FieldType;

/** The field types offered for a mapped field; KIND_n stands for the n-th {@link FieldType}. */
public final class FieldKind implements DetectedField {
	/** Any value: the column type is taken from the values found. */
	public static final FieldKind ANY = new FieldKind(FieldType.DOCUMENT);
	public static final FieldKind KIND_2 = new FieldKind(FieldType.OBJECT);
	public static final FieldKind KIND_3 = new FieldKind(FieldType.ARRAY);
	public static final FieldKind KIND_4 = new FieldKind(FieldType.STRING);
	public static final FieldKind KIND_5 = new FieldKind(FieldType.NUMBER_INT);
	public static final FieldKind KIND_6 = new FieldKind(FieldType.NUMBER_LONG);
	public static final FieldKind KIND_7 = new FieldKind(FieldType.NUMBER_DOUBLE);
	public static final FieldKind KIND_8 = new FieldKind(FieldType.NUMBER_DECIMAL);
	public static final FieldKind KIND_9 = new FieldKind(FieldType.BOOLEAN);
	public static final FieldKind KIND_10 = new FieldKind(FieldType.DATE);
	public static final FieldKind KIND_11 = new FieldKind(FieldType.OBJECT_ID);
	public static final FieldKind KIND_12 = new FieldKind(FieldType.NULL);
	public static final FieldKind KIND_13 = new FieldKind(FieldType.REGEX);
	public static final FieldKind KIND_14 = new FieldKind(FieldType.BINARY);
	public static final FieldKind KIND_15 = new FieldKind(FieldType.UUID);
	public static final FieldKind KIND_16 = new FieldKind(FieldType.TIMESTAMP);
	public static final FieldKind KIND_17 = new FieldKind(FieldType.CODE);
	public static final FieldKind KIND_18 = new FieldKind(FieldType.CODE_WITH_SCOPE);

	private static final FieldKind[] ALL = { KIND_2, KIND_3, KIND_4, KIND_5, KIND_6, KIND_7, KIND_8, KIND_9, KIND_10, KIND_11,
			KIND_12, KIND_13, KIND_14, KIND_15, KIND_16, KIND_17, KIND_18 };

	private final FieldType fieldType;

	private FieldKind(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	@Override
	public FieldType getFieldType() {
		return fieldType;
	}

	/** The kind of a field whose values are all of this type; ANY for none or several types. */
	public static FieldKind of(FieldType type) {
		for (FieldKind kind : ALL)
			if (kind.fieldType == type)
				return kind;
		return ANY;
	}
}
