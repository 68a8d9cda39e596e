package t3.utils.export;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.utils.document.DocumentField;
import app.utils.document.FieldType;

/** The types a field takes, each with its share, for choosing a column type. */
public final class SqlColumnMapping {

	private SqlColumnMapping() {
	}

	/**
	 * The types of the field and of the fields at the same path among its siblings' elements (the
	 * other elements of the same array), each weighted by its share of them.
	 */
	public static List<Map.Entry<FieldType, Double>> getWeightedTypes(DocumentField field) {
		Map<FieldType, Integer> counts = new LinkedHashMap<>();
		List<DocumentField> samePath = new ArrayList<>();
		samePath.add(field);
		DocumentField array = field.getParent() == null ? null : field.getParent().getParent();
		if (field.getParent() != null && field.getParent().isArrayElement() && array != null)
			for (Object element : array.getChildren()) {
				DocumentField other = ((DocumentField) element).getChild(field.getName());
				if (other != null && other != field)
					samePath.add(other);
			}
		for (DocumentField f : samePath)
			counts.merge(f.getType(), 1, Integer::sum);
		List<Map.Entry<FieldType, Double>> weighted = new ArrayList<>();
		counts.forEach((type, count) -> weighted.add(Map.entry(type, count / (double) samePath.size())));
		return weighted;
	}
}
