package t3.eldanex.mongodb.query;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.events.KeyEvent;

/** What a visual query tree asks of the view that holds it. */
public interface QueryCallbacks {
	/** Whether a drag over a group shows where the item would land. */
	boolean isDropHighlight();

	/** The fields of the elements of each array field, by the array's path. */
	Map<String, List<String>> getArrayFields();

	/** The paths of all known fields. */
	String[] getAllFieldNames();

	/** The paths of the array fields, which an element match can choose. */
	String[] getFieldItems();

	/** The tree's size changed. */
	void notifyLayout();

	/** The tree's query changed. */
	void notifyChanged();

	/** A navigation key in a field name box. */
	void onFieldKey(KeyEvent event);

	/** The width of the labels in front of a group's members. */
	int getIndent();

	/** Runs the tree's query. */
	void runQuery(String query);
}
