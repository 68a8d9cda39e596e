package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <CODE>CollapseDialogListener</CODE> opens the remove dialog of the owning panel.
 */
  class CollapseDialogListener extends SelectionAdapter
  {
    /**
     * Opens the owner's remove dialog with false as its removeInvalid argument.
     */
    final DocsPanel owner;

    CollapseDialogListener(DocsPanel docsPanel) {
      owner=docsPanel;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
      owner.showRemoveDialog(false);
    }
  }
