/*
 * Forwards every selection of its widget to the owning DocsPanel's removeField action and ignores
 * the event details.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerDocumentsTabListener extends SelectionAdapter
{
  final DocsPanel owner;

  OwnerDocumentsTabListener(DocsPanel docsPanel) {
    owner=docsPanel;
  }
  @Override
  public void widgetSelected(SelectionEvent e) {
    owner.removeField();
  }
}
