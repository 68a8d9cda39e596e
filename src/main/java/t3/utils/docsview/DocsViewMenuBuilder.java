/*
 * Builds the ActionMap for a documents view by binding menu ids to handlers. Each item gets an id,
 * an optional MenuState predicate through enabledWhen, and a handler through perform. Document,
 * field, collection and copy items go to DocsViewActions; select, expand, collapse and
 * first/last-row items go to RowNavigation. The helper methods add their items to the same map, in
 * the order buildMainMenu calls them.
 */
package t3.utils.docsview;

import static t3.utils.actions.MenuIds.*;

import java.util.function.Predicate;

import t3.utils.actions.ActionMap;

/**
 * Only a static factory; each buildMainMenu call creates a fresh ActionMap.
 */
public class DocsViewMenuBuilder
{
  /** Builds the main menu actions of a documents view */
  public static ActionMap buildMainMenu(DocsViewActions actions, RowNavigation navigation)
  {
    // Create actions
    ActionMap menu = new ActionMap();
    // The three view-switch items and the plain view refresh set no enabledWhen predicate, unlike
    // the document refresh below.
    menu.item(MAIN_MENU_VIEW_ENABLE_TREE_VIEW).perform(actions::enableTreeView);
    menu.item(MAIN_MENU_VIEW_ENABLE_TABLE_VIEW).perform(actions::enableTableView);
    menu.item(MAIN_MENU_VIEW_ENABLE_JSON_VIEW).perform(actions::enableJsonView);
    // The cast to Predicate<MenuState> gives the method reference its target type; every
    // enabledWhen in this class uses the same pattern.
    menu.item(MAIN_MENU_VIEW_REFRESH_DOCUMENT).enabledWhen((Predicate<MenuState>) MenuState::canRefreshDocument).perform(actions::refreshDocument);
    menu.item(MAIN_MENU_VIEW_REFRESH_VIEW).perform(actions::refresh);

    // Add Field is offered when either a child field or a document field can be added, so one
    // handler covers both cases.
    menu.item(MAIN_MENU_DOCUMENT_ADD_FIELD).enabledWhen((Predicate<MenuState>) s -> s.canAddChildField() || s.canAddDocumentField()).perform(actions::addField);
    menu.item(MAIN_MENU_DOCUMENT_RENAME_FIELD).enabledWhen((Predicate<MenuState>) MenuState::canRenameField).perform(actions::renameField);
    menu.item(MAIN_MENU_DOCUMENT_EDIT_VALUE).enabledWhen((Predicate<MenuState>) MenuState::canEditValue).perform(actions::editValue);
    menu.item(MAIN_MENU_COLLECTION_INSERT_DOCUMENT).enabledWhen((Predicate<MenuState>) MenuState::canInsertDocument).perform(actions::insertDocument);

    addEditCopyActions(actions, menu);

    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT).enabledWhen((Predicate<MenuState>) MenuState::canRemoveDocument).perform(actions::removeDocument);
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_REMOVE_FIELD).enabledWhen((Predicate<MenuState>) MenuState::canRemoveField).perform(actions::removeField);
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_REMOVE_FIELD).enabledWhen((Predicate<MenuState>) MenuState::canRemoveNestedField).perform(actions::removeField);
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_REMOVE_MULTIPLE_DOCUMENTS).enabledWhen((Predicate<MenuState>) MenuState::canRemoveMultipleDocuments).perform(actions::removeMultipleDocuments);

    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_EDIT_DOCUMENT).enabledWhen((Predicate<MenuState>) MenuState::canEditDocument).perform(actions::editDocument);
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_VIEW_DOCUMENT).enabledWhen((Predicate<MenuState>) MenuState::canViewDocument).perform(actions::viewDocument);
    menu.item(MAIN_MENU_EDIT_PASTE_DOCUMENTS).enabledWhen((Predicate<MenuState>) MenuState::canPasteDocuments).perform(actions::pasteDocuments);
    
    // Both collection dialogs share canOpenCollectionDialogs and pass false, the same argument
    // CollapseDialogListener passes to the remove dialog.
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_COLLECTION_UPDATE_DIALOG).enabledWhen((Predicate<MenuState>) MenuState::canOpenCollectionDialogs).perform(()-> actions.showUpdateDialog(false));
    menu.item(MAIN_MENU_COLLECTION_REMOVE_DIALOG).enabledWhen((Predicate<MenuState>) MenuState::canOpenCollectionDialogs).perform(()-> actions.showRemoveDialog(false));
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_DOCUMENT_RESTORE_DOCUMENTS).enabledWhen((Predicate<MenuState>) MenuState::canInsertDocument).perform(actions::restoreDocument);

    // General and row-navigation items call the view's RowNavigation directly, not the DocsViewActions.
    addGeneralActions(navigation, menu);
    // Follow Reference still goes through DocsViewActions; in this group only the first/last-row
    // items use RowNavigation.
    addResultViewActions(actions, navigation, menu);

    return menu;
  }

  /**
   * Registers the six copy items; all but Copy Document go to actions.copy with a CopyType that
   * selects what is copied.
   */
  private static void addEditCopyActions(DocsViewActions actions, ActionMap menu)
  {
    // Copy Path, Copy Field and Copy Value As Text share one condition, either a value or a field
    // is copyable, and differ only in the CopyType passed.
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_EDIT_COPY_PATH).enabledWhen((Predicate<MenuState>) s -> s.canCopyValue() || s.canCopyField()).perform(()-> actions.copy(CopyType.FIELD_PATH));
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_EDIT_COPY_FIELD).enabledWhen((Predicate<MenuState>) s -> s.canCopyValue() || s.canCopyField()).perform(()-> actions.copy(CopyType.FIELD));
    menu.item(MAIN_MENU_EDIT_COPY_VALUE_AS_TEXT).enabledWhen((Predicate<MenuState>) s -> s.canCopyValue() || s.canCopyField()).perform(()-> actions.copy(CopyType.VALUE_AS_TEXT));
    // The ObjectId date copy has its own check, canCopyObjectIdDate, instead of the shared
    // value-or-field condition.
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_EDIT_COPY_OBJECT_ID_DATE).enabledWhen((Predicate<MenuState>) MenuState::canCopyObjectIdDate).perform(()-> actions.copy(CopyType.OBJECT_ID_DATE));
    // Copy Value is stricter than Copy Value As Text: it needs canCopyValue alone, while the text
    // variant also accepts a copyable field.
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_EDIT_COPY_VALUE).enabledWhen((Predicate<MenuState>) MenuState::canCopyValue).perform(()-> actions.copy(CopyType.VALUE));
    // Copy Document calls copyDocument rather than copy, and it is enabled for either one document
    // or several.
    menu.item(t3.utils.actions.MenuIds.MAIN_MENU_EDIT_COPY_DOCUMENT).enabledWhen((Predicate<MenuState>) s -> s.canCopyDocument() || s.canCopyDocuments()).perform(actions::copyDocument);
  }

  /**
   * Takes both handlers because Follow Reference is a document action, while the first/last-row
   * moves belong to RowNavigation.
   */
  private static void addResultViewActions(DocsViewActions actions, RowNavigation navigation, ActionMap menu)
  {
    menu.item(t3.utils.actions.MenuIds.RESULT_VIEWS_FOLLOW_REFERENCE).enabledWhen((Predicate<MenuState>) MenuState::canFollowReference).perform(actions::followReference);
    menu.item(t3.utils.actions.MenuIds.RESULT_VIEWS_NAVIGATE_TO_FIRST_ROW).perform(navigation::navigateToFirstRow);
    menu.item(t3.utils.actions.MenuIds.RESULT_VIEWS_NAVIGATE_TO_LAST_ROW).perform(navigation::navigateToLastRow);
  }

  /**
   * All five items here call RowNavigation and set no enabledWhen predicate.
   */
  private static void addGeneralActions(RowNavigation navigation, ActionMap menu)
  {
    menu.item(t3.utils.actions.MenuIds.GENERAL_SELECT_ALL).perform(navigation::selectAll);
    // The boolean picks the recursive variant: false for Expand and Collapse, true for the
    // Recursively items.
    menu.item(t3.utils.actions.MenuIds.GENERAL_EXPAND).perform(()-> navigation.expand(false));
    menu.item(t3.utils.actions.MenuIds.GENERAL_EXPAND_RECURSIVELY).perform(()-> navigation.expand(true));
    menu.item(t3.utils.actions.MenuIds.GENERAL_COLLAPSE).perform(()-> navigation.collapse(false));
    menu.item(t3.utils.actions.MenuIds.GENERAL_COLLAPSE_RECURSIVELY).perform(()-> navigation.collapse(true));
  }
}
