package t3.eldanex.mongodb.query;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.utils.TriState;
import t3.utils.state.StateDocument;
import t3.utils.state.Stateful;

/**
 * A member of a query group: a condition row, a nested group, or the placeholder row at the end. Each
 * stands in its group's children below a label that names how it joins the members before it.
 */
public abstract class QueryItem extends Composite implements Stateful {
	/** The widest control of each spacer name, so that controls of one name line up. */
	private static final Map<String, Integer> spacerWidths = new HashMap<>();

	QueryGroup parentGroup;
	private Label label;
	private boolean released;

	protected QueryItem(Composite parent, int style, QueryGroup parentGroup) {
		super(parent, style);
		this.parentGroup = parentGroup;
	}

	/** Sets up a new item (not one restored from state): a new group starts with one empty condition. */
	void initialize() {
		if (this instanceof QueryGroup)
			((QueryGroup) this).addDefaultCondition();
	}

	public abstract boolean isEmpty();

	public abstract TriState getIncludeState();

	public abstract void setIncluded(boolean included);

	public abstract String toQuery();

	/** The key the item stands under in its group's query; null for none. */
	public abstract String getFieldName();

	protected abstract boolean isInvalid();

	/** Clears the marks of a previous run. */
	abstract void clearState();

	/** The array fields changed, or the array of the element match around the item. */
	public abstract void refreshArrays();

	protected void applyTheme() {
		if (label != null && !label.isDisposed())
			label.setBackground(getParent().getBackground());
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	/** Removes the item's label from its group. */
	public void detachLabel() {
		if (label != null && !label.isDisposed())
			label.dispose();
		label = null;
	}

	public QueryGroup getGroup() {
		return parentGroup;
	}

	QueryGroup getRootGroup() {
		return parentGroup.getRootGroup();
	}

	/** Whether the item is one of the groups that hold this one. */
	public boolean hasAncestor(QueryItem item) {
		for (QueryGroup g = parentGroup; g != null; g = g.parentGroup)
			if (g == item)
				return true;
		return false;
	}

	/** Gives the control the width of the widest control of the name, and it to the others. */
	protected void addNamedSpacer(Control control, String name) {
		int width = Math.max(control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, spacerWidths.getOrDefault(name, 0));
		spacerWidths.put(name, width);
		if (control.getLayoutData() instanceof GridData)
			((GridData) control.getLayoutData()).widthHint = width;
	}

	/** The item's state, with the class that restores it. */
	public Map toMap(StateMap parent) {
		StateDocument state = toStateDocument();
		state.put(StateDocument.TYPE, getClass().getName());
		return state;
	}

	/** Adds a group's own values to its state: the array of an element match. */
	void writeExtras(StateMap map) {
		if (this instanceof QueryGroup)
			map.put("array", ((QueryGroup) this).getArrayName());
	}

	@Override
	public void readState(StateDocument state) {
		Object array = state.get("array");
		if (this instanceof QueryGroup && array != null && !array.toString().isEmpty())
			((QueryGroup) this).setArrayText(array.toString());
	}

	@Override
	public void release() {
		released = true;
	}

	/** Keeps the whole tree's state as the last one saved, so that a builder opened later shows it again. */
	public void notifyStateChanged() {
		if (released || isDisposed())
			return;
		QueryGroup root = getRootGroup();
		if (root == null || root.isDisposed())
			return;
		StateMap state = root.toState();
		state.put(StateDocument.TYPE, QueryGroup.class.getName());
		Stateful.save(QueryGroup.class, state);
	}
}
