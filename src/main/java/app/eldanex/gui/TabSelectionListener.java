/*
 * On each tab change, loads the owner's lazy tab the first time that tab is selected, and logs a
 * usage event whenever the query code tab is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.querycode.QueryCodeTab;
import t3.utils.analytics.UsageTracker;

class TabSelectionListener extends SelectionAdapter {
   final PanelOwner owner;
   final CTabFolder tabFolder;

   TabSelectionListener(final PanelOwner owner, final CTabFolder tabFolder) {
      super();

      this.owner = owner;
      this.tabFolder = tabFolder;
   }

   @Override
   public void widgetSelected(final SelectionEvent e) {
      // lazyTabLoaded stops a second load; the null check covers a folder with no selected tab.
      if ((this.tabFolder.getSelection() != null) && (this.tabFolder.getSelection().getControl() == this.owner.lazyTabControl) && !this.owner.lazyTabLoaded) {
         this.owner.loadLazyTab();
      }
      if ((this.tabFolder.getSelection() != null) && (this.tabFolder.getSelection().getControl() == this.owner.queryCodeControl)) {
         UsageTracker.INSTANCE.logOpenedQueryCodeTab(QueryCodeTab.COLLECTION_TAB.getTabName(),
         AppWindow.getInstance().getTrackingContext());
      }
   }
}
