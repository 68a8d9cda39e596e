package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.model.SchemaField;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;
import t3.utils.export.SqlColumnMapping;

/**
 * Flattens the field tree of a document into a list of
 * {@link SchemaField} entries (dot-joined path and type name).
 *
 * <p>The tree is walked iteratively with a queue instead of recursion.
 * The type of each entry is the highest-weighted {@link FieldType}
 * reported by {@link SqlColumnMapping#getWeightedTypes}, converted to a
 * String. Array elements whose array root has already been visited
 * {@link #MAX_PATH_REPEATS} times are skipped together with their
 * children.</p>
 *
 * <p>Stateless: all traversal state lives in a locally allocated
 * {@link ExtractionState}.</p>
 */
final class SchemaFieldExtractor {

	/** Maximum number of visits of an array root by its elements. */
	static final int MAX_PATH_REPEATS = 10;

	private static final int MAX_NODE_COUNT = 50_000;

	private SchemaFieldExtractor() {}

	/**
	 * Performs the extraction. Any exception during extraction is logged
	 * and results in an empty list.
	 */
	static List<SchemaField> extractFields(CompletionResult completionResult) {
		if (completionResult == null) {
			return new ArrayList<>();
		}
		try {
			// Any exception discards the fields gathered so far; callers get an empty list, never
			// a partial one.
			return buildFieldList(completionResult);
		} catch (Exception ex) {
			logUnexpectedFailureAndContinue(ex);
			return new ArrayList<>();
		}
	}

	private static List<SchemaField> buildFieldList(CompletionResult completionResult) {
		// The walk starts from the top-level children; the completion result itself never becomes
		// a field.
		ExtractionState state = new ExtractionState(completionResult.getChildren());
		while (state.hasPendingNodes()) {
			processNextNode(state);
		}
		return state.fields;
	}

	private static void processNextNode(ExtractionState state) {
		// pop() takes from the head and addAll appends at the tail, so nodes are visited
		// breadth-first. The first node to reach a given path therefore wins.
		DocumentField node = (DocumentField) state.queue.pop();
		if (node == null) {
			return;
		}
		// A skipped array element adds no field and queues none of its children, so its whole
		// subtree is left out.
		if (isSkippedPath(node, state.pathRepeatCounts)) {
			return;
		}
		addField(node, state);
		enqueueChildren(node, state.queue);
	}

	private static boolean isSkippedPath(DocumentField node, Map pathRepeatCounter) {
		return node.isArrayElement() && exceedsPathRepeatLimit(node, pathRepeatCounter);
	}

	private static void addField(DocumentField node, ExtractionState state) {
		String qualifiedName = fieldPath(node);
		// Array-element segments are left out of paths, so every element of an array yields the
		// same path. For example, "items"/element/"id" gives "items.id" for each element, and only
		// the first is kept. Empty paths are dropped.
		if (qualifiedName.isEmpty() || !state.seenPaths.add(qualifiedName)) {
			return;
		}
		Map.Entry weighted = dominantType(node);
		// A null result comes from a failed type lookup or an empty weight list. It drops only
		// this field; the node's children are still queued.
		if (weighted != null) {
			state.fields.add(new SchemaField(qualifiedName, ((FieldType) weighted.getKey()).toString()));
		}
	}

	private static void enqueueChildren(DocumentField node, Deque queue) {
		if (node.hasChildren()) {
			queue.addAll(node.getChildren());
		}
	}

	/**
	 * Counts the visits of the array root of an array element and reports
	 * whether the limit has been reached.
	 * <ul>
	 *   <li>The array root is {@code getAbsorbingElement()} when present,
	 *       otherwise the direct parent ({@code getParent()}).</li>
	 *   <li>Without an array root the node is always allowed.</li>
	 *   <li>The counter key is the path of the array root.</li>
	 * </ul>
	 */
	private static boolean exceedsPathRepeatLimit(DocumentField node, Map pathRepeatCounter) {
		DocumentField arrayRootNode = node.getAbsorbingElement() != null ? node.getAbsorbingElement() : node.getParent();
		if (arrayRootNode == null) {
			return false;
		}
		String arrayRootPath = arrayRootNode.getPath();
		// The limit is checked before the count goes up, so the first 10 elements of an array root
		// pass and later ones are skipped. Skipped elements are not counted.
		int repeatCount = (Integer) pathRepeatCounter.getOrDefault(arrayRootPath, 0);
		if (repeatCount >= MAX_PATH_REPEATS) {
			return true;
		}
		pathRepeatCounter.put(arrayRootPath, repeatCount + 1);
		return false;
	}

	private static String fieldPath(DocumentField node) {
		List<DocumentField> nodes = node.getPathNodes();
		if (nodes == null || nodes.isEmpty()) {
			// Without path nodes, the raw getPath() value is used unjoined, or "" when it is null.
			return fieldNameOf(node);
		}
		return joinPath(nodes);
	}

	private static String fieldNameOf(DocumentField node) {
		String name = node.getPath();
		return name != null ? name : "";
	}

	private static String joinPath(List<DocumentField> nodes) {
		StringBuilder path = new StringBuilder();
		for (DocumentField ancestorNode : nodes) {
			appendPathSegment(path, ancestorNode);
		}
		return path.toString();
	}

	private static void appendPathSegment(StringBuilder path,
			DocumentField ancestorNode) {
		// Array elements and unnamed nodes add no segment and no separator. For example, "orders",
		// an element, then "total" gives "orders.total".
		if (ancestorNode == null || ancestorNode.isArrayElement()) {
			return;
		}
		String name = ancestorNode.getName();
		if (name == null || name.isEmpty()) {
			return;
		}
		if (path.length() > 0) {
			path.append('.');
		}
		path.append(name);
	}

	private static Map.Entry dominantType(DocumentField node) {
		try {
			List<? extends Map.Entry> weighted = SqlColumnMapping.getWeightedTypes(node);
			Map.Entry dominant = null;
			for (Map.Entry entry : weighted) {
				// Strict > means the first of several equally weighted types wins. A non-Double
				// weight throws, and the catch below logs it and drops the field.
				if (dominant == null || (Double) entry.getValue() > (Double) dominant.getValue()) {
					dominant = entry;
				}
			}
			return dominant;
		} catch (Exception ex) {
			// A failure on a single field only drops that field.
			Logger.warn(ex,
				"SchemaFieldExtractor: failed to derive type for field {0}",
				node.getPath());
			return null;
		}
	}

	private static void logUnexpectedFailureAndContinue(Exception ex) {
		Logger.error(ex,
			"SchemaFieldExtractor: extraction failed; returning empty field list");
	}
}
