/*
 * Calls applyChanges on the DocsRefresher and only afterwards resetView, so the view is reset
 * after the changes are applied.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshAndResetListener extends SelectionAdapter
{
  final DocsRefresher owner;

  RefreshAndResetListener(DocsRefresher refresher) {
    owner=refresher;
  }
  @Override
  public void widgetSelected(SelectionEvent e) {
    owner.applyChanges();
    owner.resetView();
  }
}
