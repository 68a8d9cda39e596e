package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * A popup under a global toolbar item: a description and a link. It closes when the cursor leaves
 * it and the item, or when {@link ToolbarManager#hidePopups()} is called.
 */
class HoverPopup {
	final Shell shell;
	final Label content;
	final Link link;
	private final Control anchor;
	private final PopupMouseExitListener exitListener = new PopupMouseExitListener(this);

	/** @param bounds the item's bounds relative to anchor */
	HoverPopup(Control anchor, Rectangle bounds, String text, String linkText, Runnable linkAction) {
		this.anchor = anchor;
		shell = new Shell(anchor.getShell(), SWT.TOOL | SWT.ON_TOP);
		shell.setLayout(new GridLayout(1, false));
		content = new Label(shell, SWT.WRAP);
		content.setText(text);
		link = new Link(shell, SWT.NONE);
		link.setText("<a>" + linkText + "</a>");
		link.addListener(SWT.Selection, e -> {
			dispose();
			linkAction.run();
		});
		anchor.addMouseTrackListener(exitListener);
		shell.addMouseTrackListener(exitListener);
		content.addMouseTrackListener(exitListener);
		link.addMouseTrackListener(exitListener);
		shell.pack();
		org.eclipse.swt.graphics.Point location = anchor.toDisplay(bounds.x, bounds.y + bounds.height);
		shell.setLocation(location);
		ToolbarManager.popups.add(this);
		shell.setVisible(true);
	}

	void dispose() {
		ToolbarManager.popups.remove(this);
		if (!anchor.isDisposed())
			anchor.removeMouseTrackListener(exitListener);
		if (!shell.isDisposed())
			shell.dispose();
	}
}
