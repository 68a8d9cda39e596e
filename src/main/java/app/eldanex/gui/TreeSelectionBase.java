package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

/**
 * A tree viewer that tells its listeners of a selection change only when the selection really
 * changed, as {@link #isSameSelection} judges it against the last selection told.
 */
public class TreeSelectionBase extends TreeViewer {

	private List<Item> lastSelection = new ArrayList<>();

	public TreeSelectionBase(Tree tree) {
		super(tree);
	}

	/** Whether the current items select the same as the last selection; by default never. */
	protected boolean isSameSelection(List<Item> lastSelection, Item[] currentSelection) {
		return false;
	}

	@Override
	protected void updateSelection(ISelection selection) {
		// Items removed by a refresh no longer count as selected.
		lastSelection.removeIf(Item::isDisposed);
		Item[] current = getSelection(getTree());
		if (isSameSelection(lastSelection, current))
			return;
		lastSelection = new ArrayList<>(List.of(current));
		super.updateSelection(selection);
	}
}
