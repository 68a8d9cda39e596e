/*
 * Applies changes through the DocsRefresher before reloading documents, so the reload runs only
 * after applyChanges returns.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshAndCollapseListener extends SelectionAdapter
{
  final DocsRefresher owner;

  RefreshAndCollapseListener(DocsRefresher refresher) {
    owner=refresher;
  }
  @Override
  public void widgetSelected(SelectionEvent e) {
    owner.applyChanges();
    owner.reloadDocuments();
  }
}
