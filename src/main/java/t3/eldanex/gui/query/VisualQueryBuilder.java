/*
 * Shows a visual query editor: an include button and title, a scrolled tree of conditions rooted
 * in an AND QueryGroup, and a one-line read-only preview of the query. The builder is the
 * QueryCallbacks of that tree. Groups call notifyLayout to resize the scroll area, notifyChanged
 * to refresh the preview, and runQuery to pass the text to the run consumer. Field-name proposals
 * are recomputed on every call by walking the documents the supplier returns.
 */
package t3.eldanex.gui.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.eldanex.mongodb.query.LogicalOp;
import t3.eldanex.mongodb.query.QueryCallbacks;
import t3.eldanex.mongodb.query.QueryGroup;
import t3.utils.TriState;
import t3.utils.widgets.IncludeButton;

/**
 * The visual query builder of a collection tab: a tree of conditions and groups (the root
 * {@link QueryGroup}) above the query it makes. Field names are proposed from the documents the tab
 * shows; Run hands the query to the tab.
 */
public class VisualQueryBuilder extends Composite implements QueryCallbacks {
	private final Supplier<List<Document>> documents;
	private final Consumer<String> run;
	private final ScrolledComposite scroller;
	private final QueryGroup root;
	private final Text preview;

	public VisualQueryBuilder(Composite parent, Supplier<List<Document>> documents, Consumer<String> run) {
		super(parent, SWT.BORDER);
		this.documents = documents;
		this.run = run;
		// Two columns: the include button and title share the first row, while the scroller and
		// preview span both columns.
		setLayout(new GridLayout(2, false));

		IncludeButton include = new IncludeButton(this);
		include.setToolTipText("Include the whole query");
		Label title = new Label(this, SWT.NONE);
		title.setText("Visual Query Builder");

		scroller = new ScrolledComposite(this, SWT.V_SCROLL | SWT.H_SCROLL);
		scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		Composite content = new Composite(scroller, SWT.NONE);
		content.setLayout(new FillLayout());
		scroller.setContent(content);
		// The root has no parent group and gets the include button, so toggling that button
		// includes or excludes the whole tree.
		root = QueryGroup.create(content, null, LogicalOp.AND, this, include);
		include.addStateListener(state -> {
			// Every state but FALSE includes the root, so a partial state counts as included.
			root.setIncluded(state != TriState.FALSE);
			root.refreshInclude();
		});

		preview = new Text(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		preview.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Runs last, once root and preview exist, so the scroller gets its minimum size and the
		// preview shows the starting query.
		notifyLayout();
		notifyChanged();
	}

	public QueryGroup getRoot() {
		return root;
	}

	// ---- QueryCallbacks

	@Override
	public boolean isDropHighlight() {
		return true;
	}

	@Override
	public Map<String, List<String>> getArrayFields() {
		// The TreeMap sorts the array paths and the TreeSets sort their element fields; copying
		// into a LinkedHashMap keeps that order in the result.
		Map<String, TreeSet<String>> arrays = new TreeMap<>();
		for (Document d : documents.get())
			collect(d, "", new TreeSet<>(), arrays);
		Map<String, List<String>> result = new LinkedHashMap<>();
		arrays.forEach((k, v) -> result.put(k, new ArrayList<>(v)));
		return result;
	}

	@Override
	public String[] getAllFieldNames() {
		TreeSet<String> names = new TreeSet<>();
		for (Document d : documents.get())
			collect(d, "", names, new TreeMap<>());
		return names.toArray(new String[0]);
	}

	@Override
	public String[] getFieldItems() {
		// Proposes only the paths of fields that held an array in some document.
		return getArrayFields().keySet().toArray(new String[0]);
	}

	/**
	 * Adds the paths of the document's fields (nested ones as "a.b") to the names, and for each array
	 * the paths of its elements' fields, relative to the element, to the arrays.
	 */
	static void collect(Map<String, Object> doc, String prefix, TreeSet<String> names, Map<String, TreeSet<String>> arrays) {
		for (Map.Entry<String, Object> e : doc.entrySet()) {
			// For example, {a: {b: 1}, t: [{x: 1}, {y: {z: 2}}, 5]} adds a, a.b and t to the
			// names, and x, y and y.z under t; the element 5 is skipped.
			String path = prefix + e.getKey();
			names.add(path);
			Object value = e.getValue();
			if (value instanceof Map)
				collect((Map<String, Object>) value, path + ".", names, arrays);
			else if (value instanceof List) {
				TreeSet<String> elementFields = arrays.computeIfAbsent(path, k -> new TreeSet<>());
				for (Object element : (List<?>) value)
					if (element instanceof Map)
						collect((Map<String, Object>) element, "", elementFields, new TreeMap<>());
			}
		}
	}

	@Override
	public void notifyLayout() {
		if (isDisposed())
			return;
		// Sizing the content to its natural size makes the scroller show scroll bars once the tree
		// grows past the visible area.
		scroller.setMinSize(scroller.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT));
		layout(true, true);
	}

	@Override
	public void notifyChanged() {
		// The null check skips any call made before root is assigned.
		if (!isDisposed() && root != null)
			preview.setText(root.toQuery());
	}

	/** Arrow up and down, page up and down move to the field before or after. */
	@Override
	public void onFieldKey(KeyEvent event) {
		boolean back = event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.PAGE_UP;
		// Cancels the key's own action so the key only moves the focus; any key other than arrow
		// up or page up moves forward.
		event.doit = false;
		((Control) event.widget).traverse(back ? SWT.TRAVERSE_TAB_PREVIOUS : SWT.TRAVERSE_TAB_NEXT);
	}

	@Override
	public int getIndent() {
		return 30;
	}

	@Override
	public void runQuery(String query) {
		run.accept(query);
	}
}
