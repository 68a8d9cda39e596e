package t3.eldanex.mongodb.query;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;

/**
 * A drag over a group's members: the member under the pointer (before whose upper half it is) is where
 * the dragged item would land, shown by a line above it; a drop moves the item there.
 */
public class ChildDropListener extends DropTargetAdapter {
	private final QueryGroup group;
	private final Consumer<QueryItem> onDrop;

	public ChildDropListener(QueryGroup group, Consumer<QueryItem> onDrop) {
		this.group = group;
		this.onDrop = onDrop;
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		event.detail = GroupDragListener.getDragged() == null ? DND.DROP_NONE : DND.DROP_MOVE;
		group.pushPending(group);
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		event.detail = GroupDragListener.getDragged() == null ? DND.DROP_NONE : DND.DROP_MOVE;
		Point p = group.childContainer.toControl(event.x, event.y);
		QueryItem target = null;
		for (QueryItem item : (List<QueryItem>) group.getMembers()) {
			if (p.y < item.getBounds().y + item.getBounds().height / 2) {
				target = item;
				break;
			}
		}
		if (target == null)
			target = (QueryItem) group.getMembers().get(group.getMembers().size() - 1);
		if (target != group.getHoverItem()) {
			group.setHighlightItemFor(target);
			group.setHoverItem(target);
			group.redrawAll();
		}
	}

	@Override
	public void dragLeave(DropTargetEvent event) {
		if (group.popPending(group)) {
			group.setHoverItem(null);
			group.redrawAll();
		}
	}

	@Override
	public void drop(DropTargetEvent event) {
		group.clearPending();
		onDrop.accept(GroupDragListener.getDragged());
	}
}
