/*
 * Decides whether a tree's current selection matches a remembered one by comparing tree paths as
 * sets, so the order of items does not matter.
 */
package app.eldanex.gui;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

class TreeSelectionComparer extends TreeSelectionBase {
	final DataManagerView owner;

	TreeSelectionComparer(DataManagerView owner, Tree tree) {
		super(tree);
		this.owner = owner;
    }

    protected boolean isSameSelection(List<Item> lastSelection, Item[] currentSelection) {
    	int listSize = lastSelection.size();
		// Selections of different sizes can never match, so the method returns before building the
		// set.
		if (listSize != currentSelection.length) {
			return false;
		}

		// The capacity of twice the count plus one keeps the set from resizing while the
		// remembered paths are added.
		Set<TreePath> pathSet = new HashSet<>(listSize * 2 + 1);
		for (Item lastItem : lastSelection) {
			TreePath path = getTreePathFromItem(lastItem);
			pathSet.add(path);
		}

		for (int i = 0; i < currentSelection.length; i++) {
			Item treeItem = currentSelection[i];

			// An item with no data counts as a mismatch even if its path would match.
			if (null == treeItem.getData()) {
				return false;
			}
			TreePath currentPath = getTreePathFromItem(treeItem);
			if (!pathSet.contains(currentPath)) {
				return false;
			}
		}

		// no differences -> so they are the same, if sizes are equal

		return true;
    }

}
