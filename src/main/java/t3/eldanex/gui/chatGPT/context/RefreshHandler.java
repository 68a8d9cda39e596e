package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.widgets.Composite;

/** Builds a part of a panel again when it is chosen: its content, then its layout. */
interface RefreshHandler {
	void refreshContent(Composite parent);

	void refreshLayout(Composite parent);
}
