package t3.eldanex.mongodb.query;

import java.util.function.Supplier;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags a member of a query group; a drop in a group moves it there. The text handed on is the
 * member's query, so a drop in a text field gives that. The root group is not dragged.
 */
public class GroupDragListener extends DragSourceAdapter {
	private static QueryItem dragged;

	private final QueryGroup group;
	private final Supplier<QueryItem> item;

	public GroupDragListener(QueryGroup group, Supplier<QueryItem> item) {
		this.group = group;
		this.item = item;
	}

	/** The member being dragged, or null. */
	static QueryItem getDragged() {
		return dragged;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		QueryItem source = item.get();
		if (source == null || source.isDisposed() || (source instanceof QueryGroup && ((QueryGroup) source).isRoot())) {
			event.doit = false;
			return;
		}
		dragged = source;
		if (source.getGroup() != null)
			source.getGroup().setHighlightItem(source);
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		String query = dragged == null ? "" : dragged.toQuery();
		event.data = query.isEmpty() ? " " : query;
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		if (dragged != null && !dragged.isDisposed() && dragged.getGroup() != null) {
			dragged.getGroup().setHighlightItem(null);
			dragged.getGroup().redrawAll();
		}
		dragged = null;
		group.getRootGroup().clearPending();
	}
}
