package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t3.eldanex.gui.chatGPT.model.SchemaField;

/** The traversal state of one SchemaFieldExtractor run: the node queue, the fields found, the paths seen. */
class ExtractionState {
	final Deque<Object> queue;
	final List<SchemaField> fields = new ArrayList<>();
	final Set<String> seenPaths = new HashSet<>();
	final Map<String, Integer> pathRepeatCounts = new HashMap<>();

	ExtractionState(List topLevel) {
		this.queue = new ArrayDeque<>(topLevel);
	}

	boolean hasPendingNodes() {
		return !queue.isEmpty();
	}
}
