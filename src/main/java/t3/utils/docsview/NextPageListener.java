package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NextPageListener extends SelectionAdapter
{
  final DocsPager pager;

  NextPageListener(DocsPager docsPager) {
    pager=docsPager;
  }
  @Override
  public void widgetSelected(SelectionEvent e) {
    // The skip is the start of the last page: 125 documents with pages of 50 gives 100, and 100
    // documents give 50. A page size of 0 throws ArithmeticException.
    int skip = pager.panel.getTotalCount();
    // Round the last document's index down to a multiple of the page size.
    skip = Math.max(0, ((skip - 1) / pager.pageSize) * pager.pageSize);
    pager.showPage(skip, pager.pageSize);
  }
}
