package t3.eldanex.mongodb.query;

import java.util.function.Consumer;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/** A drag over a group's header: the item would land at the top of the group, shown by a line above the first member. */
public class GroupDropListener extends DropTargetAdapter {
	private final QueryGroup group;
	private final Consumer<QueryItem> onDrop;

	public GroupDropListener(QueryGroup group, Consumer<QueryItem> onDrop) {
		this.group = group;
		this.onDrop = onDrop;
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		event.detail = GroupDragListener.getDragged() == null ? DND.DROP_NONE : DND.DROP_MOVE;
		QueryItem first = (QueryItem) group.getMembers().get(0);
		if (group.getHoverItem() != first) {
			group.setHoverItem(first);
			group.redrawAll();
		}
	}

	@Override
	public void dragLeave(DropTargetEvent event) {
		group.setHoverItem(null);
		group.redrawAll();
	}

	@Override
	public void drop(DropTargetEvent event) {
		onDrop.accept(GroupDragListener.getDragged());
	}
}
