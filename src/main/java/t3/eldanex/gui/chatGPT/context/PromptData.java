package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import app.eldanex.gui.AppWindow;
import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.chatGPT.model.SchemaField;
import t3.eldanex.gui.chatGPT.model.SchemaFieldModel;
import t3.utils.conversion.ValueConverter;

/**
 * What goes with a question besides the names of its context: the schema fields of the context
 * collections whose fields were filtered, without the fields left out. Saved as the names left out.
 */
class PromptData {
	/** How many documents of a collection its fields are read from. */
	private static final int SAMPLE_SIZE = 20;

	private final Map<String, SchemaFieldModel> models = new HashMap<>();
	private final Map<String, List<String>> excluded = new HashMap<>();

	/** The fields of the collection, read from a sample of its documents the first time; null when its connection is closed. */
	SchemaFieldModel modelOf(ContextSelection selection) {
		String key = keyOf(selection);
		if (!models.containsKey(key)) {
			ConnectionManager connection = new ConnectionFinder(AppWindow.getInstance()).byId(selection.connectionId());
			if (connection == null)
				return null;
			Map<String, SchemaField> fields = new LinkedHashMap<>();
			for (Document document : connection.getDatabase(selection.database()).getCollection(selection.collection()).find().limit(SAMPLE_SIZE))
				for (SchemaField field : SchemaFieldExtractor.extractFields(ValueConverter.convert(document)))
					fields.putIfAbsent(field.getFieldName(), field);
			for (String name : excluded.getOrDefault(key, List.of()))
				if (fields.containsKey(name))
					fields.get(name).setIncluded(false);
			models.put(key, new SchemaFieldModel(new ArrayList<>(fields.values())));
		}
		return models.get(key);
	}

	/** The fields that go with questions on the collection, as ", fields: a, b"; empty while its fields were not filtered. */
	String describeFields(ContextSelection selection) {
		String key = keyOf(selection);
		SchemaFieldModel model = models.containsKey(key) || excluded.containsKey(key) ? modelOf(selection) : null;
		return model == null ? "" : ", fields: " + String.join(", ", model.getFieldNames(true));
	}

	/** The names left out, by collection. */
	Map toMap() {
		Map<String, List<String>> map = new HashMap<>(excluded);
		models.forEach((key, model) -> map.put(key, model.getFieldNames(false)));
		return map;
	}

	/** Takes the names left out of a saved map; none when there is no map. */
	void restore(Map saved) {
		models.clear();
		excluded.clear();
		if (saved != null)
			excluded.putAll(saved);
	}

	private static String keyOf(ContextSelection selection) {
		return selection.connectionId() + "/" + selection.database() + "/" + selection.collection();
	}
}
