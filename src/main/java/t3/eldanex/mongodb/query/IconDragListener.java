package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** While the mouse is down on a group's move icon, the group is outlined in the group that holds it. */
public class IconDragListener extends MouseAdapter {
	private final QueryGroup group;

	public IconDragListener(QueryGroup group) {
		this.group = group;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		group.getGroup().setHighlightItem(group);
		group.getGroup().redrawAll();
	}

	@Override
	public void mouseUp(MouseEvent e) {
		group.getGroup().setHighlightItem(null);
		group.getGroup().redrawAll();
	}
}
