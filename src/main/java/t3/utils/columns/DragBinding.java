/*
 * Holds one drag-source setup: the allowed operations bitmask, the transfer types offered, and the
 * listener that handles the drag.
 */
package t3.utils.columns;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.Transfer;

class DragBinding {
	public final int operation;
	public final Transfer[] transfers;
	public final DragSourceAdapter listener;

	public DragBinding(int operation, Transfer[] transfers, DragSourceAdapter listener) {
		this.operation = operation;
		this.transfers = transfers;
		this.listener = listener;
	}

}
