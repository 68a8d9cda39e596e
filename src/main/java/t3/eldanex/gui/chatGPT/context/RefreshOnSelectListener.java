/*
 * On widget selection, refreshes the parent composite's content through the handler and then its
 * layout, in that order so the layout sees the new content.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class RefreshOnSelectListener extends SelectionAdapter {
	final Composite parent;
	final RefreshHandler handler;
	
	RefreshOnSelectListener(RefreshHandler handler, Composite parent) {
		this.handler = handler;
		this.parent = parent;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		handler.refreshContent(parent);
		handler.refreshLayout(parent);
	}
}
