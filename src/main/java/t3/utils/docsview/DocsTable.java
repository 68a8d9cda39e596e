package t3.utils.docsview;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * The JSON view of a documents panel: the page's documents as read-only text. A right click opens
 * the panel's context menu unless text is selected.
 */
class DocsTable {
	final TextPanel textPanel;
	private final Menu menu;

	DocsTable(Composite parent, Menu menu, DocsViewActions actions) {
		this.menu = menu;
		textPanel = new TextPanel(parent);
		textPanel.getTextWidget().setEditable(false);
		text().setFont(JFaceResources.getTextFont());
		text().addMouseListener(new ContextMenuMouseListener(this, actions));
	}

	/** The text area holding a text viewer, the whole area's size. */
	static class TextPanel extends Composite {
		private final TextViewer viewer;

		TextPanel(Composite parent) {
			super(parent, SWT.NONE);
			setLayout(new FillLayout());
			viewer = new TextViewer(this, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		}

		TextViewer getTextWidget() {
			return viewer;
		}
	}

	StyledText text() {
		return textPanel.getTextWidget().getTextWidget();
	}

	void setText(String text, StyleRange[] styles) {
		textPanel.getTextWidget().setDocument(new org.eclipse.jface.text.Document(text));
		text().setStyleRanges(styles);
	}

	/** Opens the context menu at the point of the text, or at the caret. */
	void showContextMenu(int x, int y, boolean atCaret) {
		StyledText text = text();
		Point at = atCaret ? text.getLocationAtOffset(text.getCaretOffset()) : new Point(x, y);
		menu.setLocation(text.toDisplay(at));
		menu.setVisible(true);
	}
}
