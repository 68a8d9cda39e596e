package t3.utils.columns;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a wide table a window of its columns at a time, with a last "..." column: a double-click
 * in it, or a click on its header, moves the window on, and from the end back to the start.
 */
public class PageNavigator {
	private final int pageSize;
	private final Updatable owner;
	private PageRange range = new PageRange();
	private int total;

	public PageNavigator(int pageSize, Updatable owner) {
		this.pageSize = pageSize;
		this.owner = owner;
	}

	/** The columns to show now out of all of them, with the "..." column when not all fit. */
	public List<ColumnSpec> visibleColumns(List<? extends ColumnSpec> all) {
		if (all.size() != total) {
			total = all.size();
			range = new PageRange(pageSize, total);
		}
		List<ColumnSpec> shown = new ArrayList<>(all.subList(range.getStart(), range.getEnd()));
		if (total > pageSize) {
			SimpleColumnSpec more = new SimpleColumnSpec(null, "...");
			more.setWidth(40);
			more.setLabelProvider(range.hasAfter() ? new MoreLabelProvider(this) : new MoreHintLabelProvider(this));
			more.setEditor(new ResettingEditingSupport(this));
			more.addListener(new RangeResetListener(this));
			shown.add(more);
		}
		return shown;
	}

	public PageRange getRange() {
		return range;
	}

	void pageDown() {
		if (range.hasAfter())
			range.pageDown();
		else
			range.setStart(0);
		owner.update();
	}
}
