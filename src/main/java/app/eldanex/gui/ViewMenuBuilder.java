package app.eldanex.gui;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;
import static app.eldanex.gui.MenuItemFactory.createCheckItem;
import static app.eldanex.gui.MenuItemFactory.createCommandItem;
import static app.eldanex.gui.MenuItemFactory.createItem;
import static app.eldanex.gui.MenuItemFactory.createMenuItem;
import static app.eldanex.gui.MenuItemFactory.createSubMenu;
import static app.eldanex.gui.MenuUtils.addSeparator;
import static t3.utils.shortcuts.ShortcutBinder.bindShortcut;
import static t3.utils.shortcuts.ShortcutBinder.showShortcut;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_CLOSE_TAB;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_CLOSE_TAB_NO_PROMPT;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_ENABLE_JSON_VIEW;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_ENABLE_TABLE_VIEW;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_ENABLE_TREE_VIEW;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_NEXT_TAB;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_PREVIOUS_TAB;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_REFRESH_DOCUMENT;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_REFRESH_VIEW;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_STEP_INTO_CELL;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_STEP_INTO_COLUMN;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_STEP_OUT;
import static t3.utils.shortcuts.ShortcutId.MAIN_MENU_VIEW_TOGGLE_GLOBAL_TOOLBAR;
import static t3.utils.widgets.WidgetUtils.isNullOrDisposed;
import static t3.utils.widgets.WidgetUtils.setEnabledSafely;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

import t3.utils.Callbacks;
import t3.utils.Feature;
import t3.utils.docsview.DocumentDefinition;
import t3.utils.docsview.DocumentViewContext;
import t3.utils.docsview.ViewType;
import t3.utils.gui.AppMenuItem;
import t3.utils.gui.TabNavigable;
import t3.utils.shortcuts.ShortcutTable;
import t3.utils.widgets.tabs.DocumentTabs;

/** 
 * View Menu Builder class. 
 *
 */
public class ViewMenuBuilder {
   /**
    * Assigned only in buildMenu, so refreshItems, which uses the items without null checks, must
    * not run before it.
    */
   Menu viewMenu;
   /** The refresh view item. */
   AppMenuItem   refreshViewItem;
   /** The tree view item. */
   AppMenuItem   treeViewItem;
   /** The table view item. */
   AppMenuItem   tableViewItem;
   /** The json view item. */
   AppMenuItem   jsonViewItem;
   /** The next tab item. */
   AppMenuItem   nextTabItem;
   /** The previous tab item. */
   AppMenuItem   previousTabItem;
   /** The close tab item. */
   AppMenuItem   closeTabItem;
   /** The close tab no prompt item. */
   AppMenuItem   closeTabNoPromptItem;
   /** The split horizontal item. */
   private AppMenuItem   splitHorizontalItem;
   /** The split vertical item. */
   private AppMenuItem   splitVerticalItem;
   /**
    * Holds the three stepping items; updateStepItems dereferences it directly, so buildMenu must
    * have run first.
    */
   private StepMenuItems stepItems;
   /**
    * A plain MenuItem, left out of prepareItems; its enabled state is set only in refreshItems.
    */
   private MenuItem refreshDocumentItem;
   /**
    * Null when the saved queries and history feature is off, so any code touching it must allow
    * null.
    */
   AppMenuItem   historyManagerItem;
   /** The global toolbar item. */
   AppMenuItem   globalToolbarItem;

   final AppWindow appWindow;
   private final Menu menuBar;
   /**
    * Every caller calls get() each time, so the tabs current at that moment are used.
    */
   final Supplier<DocumentTabs> documentSupplier;
   private final ShortcutTable shortcutTable;

   /**
    * Constructor.
    * @param _appWindow Application Window.
    * @param mainMenu Main Menu.
    * @param _documentSupplier Document tabs supplier.
    * @param _shortcutTable Shortcut Table.
    */
   ViewMenuBuilder(AppWindow _appWindow,
                   Menu mainMenu, Supplier<DocumentTabs> _documentSupplier,
                   ShortcutTable _shortcutTable) {
      this.appWindow = _appWindow;
      this.menuBar = mainMenu;
      this.documentSupplier = _documentSupplier;
      this.shortcutTable = _shortcutTable;
   }


   /**
    * Create the view menu and the tab menu items.
    */
   void buildMenu() {

      // Every item field is assigned in this method, so it must complete before refreshItems or
      // the tab and view setters are relied on.
      viewMenu = createSubMenu(this.menuBar, "&View");

      // Refresh View Item.
      refreshViewItem = createRefreshViewItem(viewMenu);

      // Refresh Document Item.
      refreshDocumentItem =
         createItem(viewMenu, "Refres&h Document", () -> {

            // The context is looked up at click time, so the action follows the tab active then;
            // with no document context nothing happens.
            final DocumentViewContext context
               = appWindow.getDocumentContext(documentSupplier.get());

                           if (null != context) {
               context.refreshDocument();
            }
         }, SWT.PUSH);

      // Separator.
      addSeparator(viewMenu);

      // Build step menu items.
      stepItems = createStepItems(viewMenu);

      // Separator.
      addSeparator(viewMenu);

      // Tree/table/JSON items.
      addTreeTableJsonItems(viewMenu);

      // View item listeners.
      addViewListeners(treeViewItem, tableViewItem, jsonViewItem);

      // Separator.
      addSeparator(viewMenu);

      // Tab items.
      addTabItems(viewMenu);

      // Separator.
      addSeparator(viewMenu);

      // Vertical split item.
      splitVerticalItem =
         createCommandItem(viewMenu, "Split Vertically",
           () -> documentSupplier.get()
           .split(
                 documentSupplier.get().getSelectedTab(),
                 SWT.HORIZONTAL));

      // Horizontal split item.
      splitHorizontalItem =
         createCommandItem(viewMenu, "Split Horizontally",
           () -> documentSupplier.get()
           .split(
                 documentSupplier.get().getSelectedTab(),
                 SWT.VERTICAL));

      // Separator.
      addSeparator(viewMenu);

      // History.
      historyManagerItem =
         this.createHistoryItem(viewMenu);

      // Separator.
      addSeparator(viewMenu);

      // Null when the settings disable the global toolbar; refreshItems checks for that before
      // setting its text.
      globalToolbarItem =
         createGlobalToolbarItem(viewMenu);

      // The listener receives this builder, so all item fields assigned above are in place before
      // the menu can be shown.
      viewMenu.addMenuListener(new ViewMenuListener(this));
   }

   /**
    * Refresh items in the view menu.
    */
   final void refreshItems() {
      // The stepping items and the refresh document item are not in this list; they are handled
      // further down.
      MenuItemFactory.prepareItems(viewMenu, true,
                        refreshViewItem, treeViewItem,
                        tableViewItem, jsonViewItem, nextTabItem,
                        previousTabItem, closeTabItem,
                        closeTabNoPromptItem, splitHorizontalItem, splitVerticalItem,
                        historyManagerItem, globalToolbarItem);
      // Null when no document is active; then the view items are disabled and all three are
      // unticked.
      final DocumentViewContext context = appWindow.getDocumentContext(documentSupplier.get());

      DocumentDefinition docDef = null;
      boolean isRefreshEnabled = false;
      if (context != null) {
         docDef = context.getDocumentDefinition();
         isRefreshEnabled = context.isRefreshEnabled();
         // With a context the view items are enabled, and which of them is ticked mirrors what the
         // context currently shows.
         setViewItemsEnabled(true);
         // Reflect the current view selection.
         treeViewItem.setSelection(context.isTreeViewShown());
         tableViewItem.setSelection(context.isTableViewShown());
         jsonViewItem.setSelection(context.isJsonViewShown());
      } else {
         setViewItemsEnabled(false);
         treeViewItem.setSelection(false);
         tableViewItem.setSelection(false);
         jsonViewItem.setSelection(false);
      }

      showShortcut(refreshDocumentItem, MAIN_MENU_VIEW_REFRESH_DOCUMENT);

      // Needs both a definition that can refresh and the context's refresh flag; without a
      // definition the item stays disabled.
      if (docDef != null) {
         refreshDocumentItem.setEnabled(docDef.canRefresh() && isRefreshEnabled);
      } else {
         refreshDocumentItem.setEnabled(false);
      }

      // Update the stepping items.
      updateStepItems(docDef);
      // Absent when the toolbar is disabled in settings; the label names the action the next click
      // performs.
      if (null != globalToolbarItem) {
         globalToolbarItem.setText(
            GlobalToolbar.isVisible()
            ? "Hide Global Toolbar"
            : "Show Global Toolbar");
      }
   }

   /**
    * Update the stepping menu items.
    *
    * @param docDef The document definition.
    */
   private void updateStepItems(DocumentDefinition docDef) {
      // Shortcut labels are applied even when the items end up disabled below.
      showShortcut(stepItems.stepIntoColumnItem(),
                                     MAIN_MENU_VIEW_STEP_INTO_COLUMN);
      showShortcut(stepItems.stepIntoCellItem(),
                                     MAIN_MENU_VIEW_STEP_INTO_CELL);
      showShortcut(stepItems.stepOutItem(),
                                     MAIN_MENU_VIEW_STEP_OUT);

      // A null definition disables each stepping item; otherwise each follows its own capability
      // on the definition.
      if (docDef != null) {
         stepItems.stepIntoColumnItem().setEnabled(docDef.canStepIntoColumn());
      } else {
         stepItems.stepIntoColumnItem().setEnabled(false);
      }

      // Step into cell item.
      if (docDef != null) {
         stepItems.stepIntoCellItem().setEnabled(docDef.canStepIntoCell());
      } else {
         stepItems.stepIntoCellItem().setEnabled(false);
      }

      // Step out item.
      if (docDef != null) {
         stepItems.stepOutItem().setEnabled(docDef.canStepOut());
      } else {
         stepItems.stepOutItem().setEnabled(false);
      }
   }

   /**
    * Add tab items.
    *
    * @param viewMenu View Menu.
    */
   private void addTabItems(Menu viewMenu) {
      // Next tab item.
      nextTabItem = createNextTabItem(
         viewMenu,
         () -> {
            // The active control gets the first chance before the tab folder moves.
            traverseTabs(
               documentSupplier.get().getActiveControl(),
               documentSupplier.get().getTabFolder(),
               SWT.TRAVERSE_PAGE_NEXT);
         });
      // Previous tab item.
      previousTabItem = createPreviousTabItem(
         viewMenu,
         () -> {
            traverseTabs(
               documentSupplier.get().getActiveControl(),
               documentSupplier.get().getTabFolder(),
               SWT.TRAVERSE_PAGE_PREVIOUS);
         });
      // Close tab and close tab (no prompt) items.
      closeTabItem = createCloseTabItem(viewMenu);
      closeTabNoPromptItem = createCloseTabNoPromptItem(viewMenu);
   }


   /**
    * Let the current control handle the traversal first; otherwise
    * traverse the tab folder.
    */
   private void traverseTabs(Control current, org.eclipse.swt.custom.CTabFolder source, int traversal) {
      // A live TabNavigable control may consume the move itself; when it reports true the folder
      // is left alone.
      if (!isNullOrDisposed(current) && current instanceof TabNavigable
          && selectTabInControl(current, traversal)) {
         return;
      }

      // A null or disposed folder drops the move without any action.
      if (isNullOrDisposed(source)) {
         return;
      }

      // The same traversal is handed on, so the folder moves in the direction the control declined.
      source.traverse(traversal);
   }

   /**
    * Maps page previous to previous and page next to next; any other value returns false, which
    * leaves the move to the folder.
    */
   private boolean selectTabInControl(Control current, int traversal) {
      if (traversal == SWT.TRAVERSE_PAGE_PREVIOUS) {
         return ((TabNavigable) current).selectPreviousTab();
      }
      else if (traversal == SWT.TRAVERSE_PAGE_NEXT) {
         return ((TabNavigable) current).selectNextTab();
      }
      else {
         return false;
      }
   }

   /**
    * Add tree, table, JSON items.
    *
    * @param menu  Menu.
    */
   private void addTreeTableJsonItems(Menu menu) {
      // Created as check items; refreshItems and switchView set which one is ticked.
      treeViewItem =
         createCheckItem(menu, "&Tree View", MAIN_MENU_VIEW_ENABLE_TREE_VIEW, this.shortcutTable);

      tableViewItem =
         createCheckItem(menu, "Ta&ble View", MAIN_MENU_VIEW_ENABLE_TABLE_VIEW, this.shortcutTable);

      jsonViewItem =
         createCheckItem(menu, "&JSON View", MAIN_MENU_VIEW_ENABLE_JSON_VIEW, this.shortcutTable);
   }

   /**
    * Create stepping menu items.
    *
    * @param viewMenu  View Menu.
    * @return The three stepping items.
    */
   @NotNull
   private StepMenuItems createStepItems(Menu viewMenu) {
      // Each stepping action looks up the context when clicked and does nothing when no document
      // context exists.
      final AppMenuItem stepIntoColumnItem =
         createItem(viewMenu, "&Step Into Column", () -> {

            final DocumentViewContext context
               = appWindow.getDocumentContext(documentSupplier.get());
            if (null != context) {
               context.stepIntoColumn();
            }
         }, SWT.NONE);

      final AppMenuItem stepIntoCellItem =
         createItem(viewMenu, "Step Into &Cell", () -> {

            final DocumentViewContext context
               = appWindow.getDocumentContext(documentSupplier.get());
            if (null != context) {
               context.stepIntoCell();
            }
         }, SWT.NONE);

      final AppMenuItem stepOutItem =
            createItem(viewMenu, "Step &Out", () -> {

               final DocumentViewContext context
                  = appWindow.getDocumentContext(documentSupplier.get());

               if (null != context) {
                  context.stepOut();
               }
            }, SWT.NONE);

      // Argument order must match the column, cell and out accessors that updateStepItems reads.
      return new StepMenuItems(
         stepIntoColumnItem, stepIntoCellItem,
         stepOutItem);
   }

   /**
    * Create refresh view item.
    *
    * @param menu Menu.
    * @return Refresh view item.
    */
   protected AppMenuItem createRefreshViewItem(final Menu menu) {
      final AppMenuItem refreshViewItem = createMenuItem(menu, "&Refresh View");
      bindShortcut(refreshViewItem, MAIN_MENU_VIEW_REFRESH_VIEW, shortcutTable);
      // Starts disabled until setRefreshViewEnabled turns it on.
      refreshViewItem.setEnabled(false);
      refreshViewItem.addSelectionListener(new RefreshViewListener(this));
      return refreshViewItem;
   }

   protected AppMenuItem createGlobalToolbarItem(final Menu menu) {
      // Returns null instead of an item when the setting disables the toolbar, so callers must
      // allow for null.
      if (Callbacks.getSettings().isGlobalToolbarDisabled()) {
          return null;
      }

      final AppMenuItem item = createMenuItem(menu, "Show Global Toolbar");
      bindShortcut(item, MAIN_MENU_VIEW_TOGGLE_GLOBAL_TOOLBAR, shortcutTable);
      item.addSelectionListener(new GlobalToolbarToggleListener(this));
      return item;
   }

   /**
    * Create history item.
    *
    * @param menu Menu.
    * @return History item.
    */
   protected AppMenuItem createHistoryItem(final Menu menu) {
      // No item is created when the feature is off, which leaves historyManagerItem null.
      if (!Callbacks.isFeatureEnabled(Feature.SAVED_QUERIES_AND_HISTORY)) {
          return null;
      }

      final AppMenuItem historyItem =
         createMenuItem(menu, "History Manager...");

      // Starts disabled until setHistoryItemEnabled turns it on.
      historyItem.setEnabled(false);

      historyItem.addSelectionListener(new HistoryManagerListener(this));

      return historyItem;
   }

   /**
    * Create close tab item.
    *
    * @param menu Menu.
    * @return Close tab item.
    */
   protected AppMenuItem createCloseTabItem(final Menu menu) {
      final AppMenuItem closeTabItem =
         createMenuItem(menu, "C&lose Tab");

      bindShortcut(closeTabItem, MAIN_MENU_VIEW_CLOSE_TAB,
                                     shortcutTable);

      // The tab items start disabled until setTabAndSplitEnabled or setTabOnlyEnabled enables
      // them.
      closeTabItem.setEnabled(false);

      closeTabItem.addSelectionListener(new CloseTabListener(this));

      return closeTabItem;
   }

   /**
    * Create close tab no prompt item.
    *
    * @param menu Menu.
    * @return Close tab (no prompt) item.
    */
   protected AppMenuItem createCloseTabNoPromptItem(final Menu menu) {
      final AppMenuItem closeTabNoPromptItem =
         createMenuItem(menu, "C&lose Tab (No Pro&mpt)");

      bindShortcut(closeTabNoPromptItem,
                                     MAIN_MENU_VIEW_CLOSE_TAB_NO_PROMPT,
                                     shortcutTable);

      closeTabNoPromptItem.setEnabled(false);

      closeTabNoPromptItem.addSelectionListener(
         new CloseTabNoPromptListener(this));
      return closeTabNoPromptItem;
   }

   /**
    * Create next tab item.
    *
    * @param menu Menu.
    * @param runnable Runnable implementation.
    * @return Next tab item.
    */
   protected AppMenuItem createNextTabItem(
                                                                           final Menu menu,
                                                                           final Runnable runnable) {
      final AppMenuItem nextTabItem =
         createItem(menu, "Ne&xt Tab", runnable,
                   SWT.PUSH);

      nextTabItem.setEnabled(false);

      bindShortcut(nextTabItem, MAIN_MENU_VIEW_NEXT_TAB, shortcutTable);
      return nextTabItem;
   }

   /**
    * Create previous tab.
    *
    * @param menu Menu.
    * @param runnable Runnable implementation.
    * @return Previous tab item.
    */
   protected AppMenuItem createPreviousTabItem(
                                                                               final Menu menu,
                                                                               final Runnable runnable) {
      final AppMenuItem previousTabItem =
         createItem(menu, "&Previous Tab", runnable,
                   SWT.PUSH);

      previousTabItem.setEnabled(false);

      bindShortcut(previousTabItem,
                                            MAIN_MENU_VIEW_PREVIOUS_TAB, shortcutTable);

      return previousTabItem;
   }

   /**
    * Add view listeners.
    *
    * @param treeViewItem The tree view item.
    * @param tableViewItem The table view item.
    * @param jsonViewItem The JSON view item.
    */
   protected void addViewListeners(
                                   final AppMenuItem treeViewItem,
                                   final AppMenuItem tableViewItem,
                                   final AppMenuItem jsonViewItem) {
      // Each item asks for exactly one view; the three flags say which item ends up ticked.
      treeViewItem.addSelectionListener(widgetSelectedAdapter(e -> {
         switchView(true, false, false, ViewType.TREE);
      }));

      tableViewItem.addSelectionListener(widgetSelectedAdapter(e -> {
         switchView(false, true, false, ViewType.TABLE);
      }));

      jsonViewItem.addSelectionListener(widgetSelectedAdapter(e -> {
         switchView(false, false, true, ViewType.JSON);
      }));
   }

   private void switchView(
                                       final boolean isTreeNeeded,
                                       final boolean isTableNeeded,
                                       final boolean isJsonNeeded, final ViewType viewType) {
      final DocumentViewContext context = appWindow.getDocumentContext(documentSupplier.get());
      if (context != null) {
         // The view is requested first; the ticks are changed only if that view type is available,
         // otherwise they are not touched here.
         context.showView(viewType);

         // Only update if the view type is available.
         if (isViewAvailable(context, viewType)) {
            treeViewItem.setSelection(isTreeNeeded);
            tableViewItem.setSelection(isTableNeeded);
            jsonViewItem.setSelection(isJsonNeeded);
         }
      }
   }

   /**
    * An unrecognised view type counts as unavailable.
    */
   private boolean isViewAvailable(DocumentViewContext context, ViewType viewType) {
      if (viewType.equals(ViewType.JSON)) {
         return context.isJsonViewAvailable();
      } else if (viewType.equals(ViewType.TABLE)) {
         return context.isTableViewAvailable();
      } else if (viewType.equals(ViewType.TREE)) {
         return context.isTreeViewAvailable();
      }

      return false;
   }

   /**
    * Set view menu item enabled.
    *
    * @param isEnabled Enabled flag.
    */
   public void setViewItemsEnabled(boolean isEnabled) {
      // The tree, table and JSON items are always switched together.
      setEnabledSafely(treeViewItem, isEnabled);
      setEnabledSafely(tableViewItem, isEnabled);
      setEnabledSafely(jsonViewItem, isEnabled);
   }

   /**
    * Set refresh view item enabled.
    *
    * @param isEnabled Enabled flag.
    */
   public void setRefreshViewEnabled(boolean isEnabled) {
      setEnabledSafely(refreshViewItem, isEnabled);
   }

   /**
    * Set tab and split items to enable.
    *
    * @param isTabEnabled Tab enable flag.
    * @param isSplitEnabled Split enable flag.
    */
   public void setTabAndSplitEnabled(
                                     boolean isTabEnabled, boolean isSplitEnabled) {
      // Tab items follow isTabEnabled and split items follow isSplitEnabled, independently of each
      // other.
      setEnabledSafely(closeTabItem, isTabEnabled);
      setEnabledSafely(closeTabNoPromptItem, isTabEnabled);
      setEnabledSafely(previousTabItem, isTabEnabled);
      setEnabledSafely(nextTabItem, isTabEnabled);
      setEnabledSafely(splitHorizontalItem,
                                               isSplitEnabled);
      setEnabledSafely(splitVerticalItem, isSplitEnabled);

   }

   /**
    * Set tab-only items to enabled.
    *
    * @param isTabEnabled Tab enable flag. No split items enable.
    */
   public void setTabOnlyEnabled(boolean isTabEnabled) {
      setEnabledSafely(closeTabItem, isTabEnabled);
      setEnabledSafely(closeTabNoPromptItem, isTabEnabled);
      setEnabledSafely(previousTabItem, isTabEnabled);
      setEnabledSafely(nextTabItem, isTabEnabled);
      // Split items are always turned off here, whatever the tab flag.
      setEnabledSafely(splitHorizontalItem,
                                               false);
      setEnabledSafely(splitVerticalItem, false);
   }

   /**
    * Enable/disable history item.
    *
    * @param isEnabled Enabled flag.
    */
   public void setHistoryItemEnabled(boolean isEnabled) {
      setEnabledSafely(historyManagerItem, isEnabled);
   }

   /** The AI helper, load / save and map-reduce buttons are the global toolbar's, not this menu's. */
   public void setAiHelperEnabled(boolean isEnabled) {
      GlobalToolbar.aiHelperEnabled = isEnabled;
   }

   public void setLoadSaveEnabled(boolean isEnabled) {
      GlobalToolbar.loadSaveEnabled = isEnabled;
   }

   public void setMapReduceEnabled(boolean isEnabled) {
      GlobalToolbar.mapReduceEnabled = isEnabled;
   }
}
