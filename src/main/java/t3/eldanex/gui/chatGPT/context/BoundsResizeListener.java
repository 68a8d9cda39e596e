/*
 * On every resize event, saves the owner shell's current width and height to its window settings
 * through AiHelperWindowState, so the latest size always overwrites the stored one.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;

import t3.eldanex.gui.chatGPT.AiHelperWindowState;

class BoundsResizeListener extends ControlAdapter {
	final UndockedWindow owner;
	
	BoundsResizeListener(UndockedWindow owner) { this.owner = owner; }
	
	@Override
	public void controlResized(ControlEvent e) {
		Rectangle b = this.owner.shell.getBounds();
		AiHelperWindowState.saveSize(this.owner.windowSettings, b.width, b.height);
	}
}
