package t3.utils.sqlexport.mongomappings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

import app.utils.document.FieldType;
import t3.utils.sqlexport.schema.CustomFieldKind;
import t3.utils.sqlexport.schema.DerivedFieldKind;
import t3.utils.sqlexport.schema.DetectedField;
import t3.utils.sqlexport.schema.FieldKind;
import t3.utils.sqlexport.schema.TableField;

/** The SQL table a collection is written to: the fields found in it and the mapping of each. */
public class MappingTable {
	private final TableField field;
	private final List<TableField> fields;
	private final List<Mapping> mappings = new ArrayList<>();
	private final MappingValidator validator = new MappingValidator(this);

	public MappingTable(String name, List<TableField> fields) {
		this.field = new TableField(name, name, FieldKind.ANY);
		this.fields = fields;
		for (TableField f : fields)
			add(Mapping.createDefault(f));
	}

	/**
	 * The table of a collection: a field for each top-level field of its documents, of the type its
	 * values share (ANY when they differ), with the default mapping.
	 */
	public static MappingTable detect(MongoCollection<Document> collection) {
		Map<String, FieldType> types = new LinkedHashMap<>();
		for (Document doc : collection.find())
			for (Map.Entry<String, Object> e : doc.entrySet())
				if (e.getValue() != null)
					types.merge(e.getKey(), FieldType.of(e.getValue()), (a, b) -> a == b ? a : FieldType.DOCUMENT);
		List<TableField> fields = new ArrayList<>();
		types.forEach((name, type) -> fields.add(new TableField(name, name, FieldKind.of(type))));
		return new MappingTable(collection.getNamespace().getCollectionName(), fields);
	}

	/** The table itself as a field: its name is the table's. */
	public TableField getField() {
		return field;
	}

	/** The fields found in the collection. */
	public List<TableField> getFields() {
		return fields;
	}

	public List<Mapping> getMappings() {
		return mappings;
	}

	public void add(Mapping mapping) {
		mapping.setTable(this);
		mappings.add(mapping);
	}

	/** Puts the edited mapping in the place of the original. */
	public void replace(Mapping original, Mapping edited) {
		edited.setTable(this);
		mappings.set(mappings.indexOf(original), edited);
	}

	/** The mappings as task settings: {source, name, type, mapping, relationship, sqlType, warn} each. */
	public List<Map<String, Object>> toSettings() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Mapping m : mappings) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("source", m.getField().getSource());
			map.put("name", m.getField().getName());
			DetectedField kind = m.getField().getType();
			map.put("type", kind == FieldKind.ANY ? "ANY" : kind instanceof DerivedFieldKind ? "DERIVED"
					: kind instanceof CustomFieldKind ? "CUSTOM" : kind.getFieldType().name());
			map.put("mapping", MongoMappingType.forClass(m.getClass()).name());
			if (m.getRelationship() != null)
				map.put("relationship", RelationshipType.forClass(m.getRelationship().getClass()).name());
			if (m instanceof ConvertibleMapping && ((ConvertibleMapping) m).getConversion() != null)
				map.put("sqlType", ((ConvertibleMapping) m).getConversion());
			map.put("warn", m.isWarnOnTypeMismatch());
			list.add(map);
		}
		return list;
	}

	/** The table of a collection with the mappings read from {@link #toSettings()}. */
	public static MappingTable fromSettings(String name, List<Map<String, Object>> settings) {
		MappingTable table = new MappingTable(name, new ArrayList<>());
		for (Map<String, Object> map : settings) {
			String type = (String) map.get("type");
			DetectedField kind = "ANY".equals(type) ? FieldKind.ANY : "DERIVED".equals(type) ? DerivedFieldKind.create()
					: "CUSTOM".equals(type) ? CustomFieldKind.create() : FieldKind.of(FieldType.valueOf(type));
			TableField field = new TableField((String) map.get("source"), (String) map.get("name"), kind);
			table.fields.add(field);
			Mapping m = MongoMappingType.valueOf((String) map.get("mapping")).createMongoMapping(field);
			Relationship r = map.get("relationship") == null ? null : RelationshipType.valueOf((String) map.get("relationship")).createRelationship();
			if (m instanceof ObjectRelationshipMapping && r instanceof ObjectRelationship)
				((ObjectRelationshipMapping) m).setRelationship((ObjectRelationship) r);
			if (m instanceof ArrayRelationshipMapping && r instanceof ArrayRelationship)
				((ArrayRelationshipMapping) m).setRelationship((ArrayRelationship) r);
			if (m instanceof ConvertibleMapping)
				((ConvertibleMapping) m).setConversion((String) map.get("sqlType"));
			m.setWarnOnTypeMismatch(Boolean.TRUE.equals(map.get("warn")));
			table.add(m);
		}
		return table;
	}

	public MappingValidator getValidator() {
		return validator;
	}
}
