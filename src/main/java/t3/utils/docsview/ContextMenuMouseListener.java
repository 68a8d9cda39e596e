package t3.utils.docsview;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

/**
 * <CODE>ContextMenuMouseListener</CODE> opens the context menu on a right click when no text is selected.
 */
  class ContextMenuMouseListener extends MouseAdapter
  {
    final DocsViewActions menuTarget;
    final DocsTable view;

    ContextMenuMouseListener(DocsTable table, DocsViewActions actions) {
      view=table;
      menuTarget=actions;
    }

    public void mouseDown(MouseEvent e) {
      // Activates the actions on every mouse button, before the right-click check.
      menuTarget.activate();
      // Right-click opens the context menu.
      if (e.button == 3) {
        Point selectedRange = view.textPanel.getTextWidget().getSelectedRange();
        // Only when no text is selected.
        // The range is an offset and a length.
        if (selectedRange.y == 0) {
          view.showContextMenu(e.x, e.y, false);
        }
      }
    }
  }
