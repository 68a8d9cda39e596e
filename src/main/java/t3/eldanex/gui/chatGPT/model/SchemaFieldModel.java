package t3.eldanex.gui.chatGPT.model;

import java.util.Comparator;
import java.util.List;

/** The schema fields of one collection, shared by the field filter and the questions' context. */
public class SchemaFieldModel {
	private final List<SchemaField> fields;

	public SchemaFieldModel(List<SchemaField> fields) {
		this.fields = fields;
	}

	public List<SchemaField> getFields() {
		return fields;
	}

	/** The fields in the order of their paths, so that each sub-field follows its parent. */
	public List<SchemaField> getFieldTree() {
		return fields.stream().sorted(Comparator.comparing(SchemaField::getFieldName)).toList();
	}

	/** The names of the fields that go with the questions, or of those left out. */
	public List<String> getFieldNames(boolean included) {
		return fields.stream().filter(f -> f.isIncluded() == included).map(SchemaField::getFieldName).toList();
	}
}
