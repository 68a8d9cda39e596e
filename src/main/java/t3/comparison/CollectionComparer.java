package t3.comparison;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.bson.Document;
import org.bson.types.Decimal128;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import app.utils.document.ArrayField;
import app.utils.document.CodeScopeNode;
import app.utils.document.CompletionResult;
import app.utils.document.DiffSide;
import app.utils.document.DocumentField;
import t3.utils.conversion.ValueConverter;
import t3.utils.pairs.Side;

/**
 * Runs a {@link ComparisonConfig} through the driver: the documents of both collections are matched
 * on the active match fields, and each matched pair is compared field by field as the config says.
 */
public class CollectionComparer {

	/** A matched pair that differs: both documents as trees marked with their {@link DiffSide}s, and the differing paths. */
	public record Difference(Document source, Document target, CompletionResult sourceTree, CompletionResult targetTree,
			List<String> fields) {
	}

	/** What a run found. */
	public record Result(List<Document> onlyInSource, List<Document> onlyInTarget, List<Difference> different, int identical) {
		public String summary() {
			return identical + " identical, " + different.size() + " different, " + onlyInSource.size() + " only in source, "
					+ onlyInTarget.size() + " only in target";
		}
	}

	private final ComparisonConfig config;

	public CollectionComparer(ComparisonConfig config) {
		this.config = config;
	}

	/** The run of a task of type DCS loaded into the task list: its settings are a config's map. */
	public static Callable<String> taskRun(Map<String, Object> settings) {
		return () -> new CollectionComparer(ComparisonConfig.fromStrictMap(settings)).run().summary();
	}

	public Result run() {
		return run(config.getSourceConfig().open(), config.getTargetConfig().open());
	}

	public Result run(MongoCollection<Document> source, MongoCollection<Document> target) {
		Map<List<Object>, Document> targets = new LinkedHashMap<>();
		List<Document> onlyInTarget = new ArrayList<>();
		try (MongoCursor<Document> it = target.find().batchSize(config.getBatchSize()).iterator()) {
			while (it.hasNext()) {
				Document doc = it.next();
				if (targets.putIfAbsent(key(doc), doc) != null)
					onlyInTarget.add(doc);
			}
		}
		List<Document> onlyInSource = new ArrayList<>();
		List<Difference> different = new ArrayList<>();
		int identical = 0;
		try (MongoCursor<Document> it = source.find().batchSize(config.getBatchSize()).iterator()) {
			while (it.hasNext()) {
				Document doc = it.next();
				Document other = targets.remove(key(doc));
				if (other == null) {
					onlyInSource.add(doc);
					continue;
				}
				Difference difference = compare(doc, other);
				if (difference.fields().isEmpty())
					identical++;
				else
					different.add(difference);
			}
		}
		onlyInTarget.addAll(targets.values());
		return new Result(onlyInSource, onlyInTarget, different, identical);
	}

	/** The values of the active match fields (missing ones are null), numbers made comparable when they count as equal. */
	List<Object> key(Document doc) {
		List<Object> key = new ArrayList<>();
		for (ComparisonField field : config.getActiveMatchFields()) {
			Object value = doc.getEmbedded(List.of(field.fieldName.split("\\.")), Object.class);
			key.add(config.isNumbersEqual() && isFinite(value) ? decimal(value).stripTrailingZeros() : value);
		}
		return key;
	}

	/** Both documents as trees; fields that differ are marked and their paths listed. */
	public Difference compare(Document source, Document target) {
		CompletionResult left = ValueConverter.convert(source);
		CompletionResult right = ValueConverter.convert(target);
		List<String> fields = new ArrayList<>();
		compareChildren(left, right, "", "", fields);
		return new Difference(source, target, left, right, fields);
	}

	/** path leaves array indexes out (as a query's dotted path does), shown keeps them. */
	private void compareChildren(DocumentField left, DocumentField right, String path, String shownPath, List<String> fields) {
		Set<String> names = new LinkedHashSet<>();
		for (Object child : left.getChildren())
			names.add(((DocumentField) child).getName());
		for (Object child : right.getChildren())
			names.add(((DocumentField) child).getName());
		for (String name : names) {
			DocumentField a = present(left.getChild(name));
			DocumentField b = present(right.getChild(name));
			String childPath = left instanceof ArrayField ? path : path.isEmpty() ? name : path + "." + name;
			String shown = shownPath.isEmpty() ? name : shownPath + "." + name;
			if (a != null && b != null && sameKind(a, b)) {
				compareChildren(a, b, childPath, shown, fields);
			} else if (a == null || b == null) {
				DocumentField only = a != null ? a : b;
				if (only != null && anyCompared(only, childPath)) {
					mark(only, a != null ? DiffSide.LEFT_ONLY : DiffSide.RIGHT_ONLY, a != null ? Side.SOURCE : Side.TARGET);
					fields.add(shown);
				}
			} else if (compared(childPath) && !valuesEqual(a, b)) {
				mark(a, DiffSide.CHANGED, Side.SOURCE);
				mark(b, DiffSide.CHANGED, Side.TARGET);
				fields.add(shown);
			}
		}
	}

	/** A null value counts as missing when the config says so. */
	private DocumentField present(DocumentField field) {
		if (field != null && config.isTreatNullAsMissing() && !field.isContainer() && field.getValue() == null)
			return null;
		return field;
	}

	private static boolean sameKind(DocumentField a, DocumentField b) {
		return (a instanceof ArrayField && b instanceof ArrayField) || (a instanceof CodeScopeNode && b instanceof CodeScopeNode);
	}

	/** Whether the field at this path is compared under the config's compare mode. */
	boolean compared(String path) {
		switch (config.getCompareMode()) {
		case SPECIFIC_FIELDS:
			return config.getComparisonFields().covers(path);
		case IGNORE_FIELDS:
			return !config.getIgnoredFields().covers(path);
		default:
			return true;
		}
	}

	/** A field on one side only counts when it or a field under it is compared. */
	private boolean anyCompared(DocumentField field, String path) {
		if (compared(path))
			return true;
		for (Object child : field.getChildren()) {
			DocumentField f = (DocumentField) child;
			if (anyCompared(f, field instanceof ArrayField ? path : path + "." + f.getName()))
				return true;
		}
		return false;
	}

	private static void mark(DocumentField field, DiffSide side, Side docIndex) {
		field.setDiffSide(side);
		field.setDocIndex(docIndex);
		for (Object child : field.getChildren())
			mark((DocumentField) child, side, docIndex);
	}

	/**
	 * Values are equal as the document model says; numbers of other types are equal when the config
	 * counts them so, and floating point numbers within the tolerance when it is on.
	 */
	boolean valuesEqual(DocumentField a, DocumentField b) {
		Object x = a.getValue();
		Object y = b.getValue();
		if (!isNumber(x) || !isNumber(y))
			return a.getType() == b.getType() && a.valueEquals(b);
		boolean sameType = x.getClass() == y.getClass();
		if (!sameType && (!config.isNumbersEqual() || !isFinite(x) || !isFinite(y)))
			return false;
		if (config.isCompareFloatsWithTolerance() && (isFloat(x) || isFloat(y)))
			return Math.abs(((Number) toNumber(x)).doubleValue() - ((Number) toNumber(y)).doubleValue()) <= config.getFloatComparisonTolerance();
		return sameType ? x.equals(y) : decimal(x).compareTo(decimal(y)) == 0;
	}

	private static boolean isNumber(Object value) {
		return value instanceof Number || value instanceof Decimal128;
	}

	/** A number that has a decimal value (not NaN or an infinity). */
	private static boolean isFinite(Object value) {
		if (value instanceof Decimal128)
			return ((Decimal128) value).isFinite();
		return value instanceof Number && !(isFloat(value) && !Double.isFinite(((Number) value).doubleValue()));
	}

	private static boolean isFloat(Object value) {
		return value instanceof Double || value instanceof Float;
	}

	private static Object toNumber(Object value) {
		return value instanceof Decimal128 ? ((Decimal128) value).bigDecimalValue() : value;
	}

	private static BigDecimal decimal(Object value) {
		if (value instanceof Decimal128)
			return ((Decimal128) value).bigDecimalValue();
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Double || value instanceof Float)
			return new BigDecimal(value.toString());
		return BigDecimal.valueOf(((Number) value).longValue());
	}

	/**
	 * Sync: the documents only in the source are inserted into the target, and each different target
	 * document is replaced by its source document, keeping the target's _id. Returns the number written.
	 */
	public static int sync(Result result, MongoCollection<Document> target) {
		int written = 0;
		for (Document doc : result.onlyInSource()) {
			target.insertOne(doc);
			written++;
		}
		for (Difference difference : result.different()) {
			Object id = difference.target().get("_id");
			Document replacement = new Document(difference.source());
			replacement.put("_id", id);
			target.replaceOne(Filters.eq("_id", id), replacement, new ReplaceOptions());
			written++;
		}
		return written;
	}
}
