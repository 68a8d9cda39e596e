/*
 * Switches the owning DocsPanel's active tree view, table view or both to natural sort order when
 * its toggle button is turned on.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.ToggleButton;
import t3.utils.docsview.tableview.SortOrder;

class NaturalOrderToggleListener extends SelectionAdapter
{
  final DocsPanel owner;

  NaturalOrderToggleListener(DocsPanel docsPanel) {
    owner=docsPanel;
  }
  @Override
  public void widgetSelected(SelectionEvent e) {
    ToggleButton btn = (ToggleButton) e.getSource();
    // Turning the toggle off changes nothing; the two views are checked separately, so each active
    // one is updated.
    if (btn.getSelection()) {
      if (owner.isTreeViewActive()) {
        owner.views.getTreeView().setSortOrder(SortOrder.Natural);
      }
      if (owner.isTableViewActive()) {
        owner.views.getTableView().setSortOrder(SortOrder.Natural);
      }
    }
  }
}
