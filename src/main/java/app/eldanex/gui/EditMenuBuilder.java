/*
 * Builds the Edit submenu of the main menu and holds the logic that relabels and disables its
 * items each time the menu is updated. hookEditMenu adds the copy and paste items, adds
 * Preferences outside macOS, then attaches an EditMenuUpdater that gets this builder, the submenu
 * and every item. Each item action finds its target view through the selection supplier when
 * clicked, so it acts on the view part selected at that moment. The update methods mostly disable
 * items or change labels; only the ObjectId date item is both enabled and disabled here.
 */
package app.eldanex.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

import t3.eldanex.gui.textview.TextView;
import t3.utils.OsUtils;
import app.utils.connman.ConnectionConfig;
import app.utils.connman.ConnectionPolicy;
import t3.utils.docsview.CopyType;
import t3.utils.docsview.DocsView;
import t3.utils.docsview.SelectionInfo;
import t3.utils.gui.AppMenuItem;
import t3.utils.layout.parts.ViewPart;
import t3.utils.shortcuts.ShortcutAction;
import t3.utils.shortcuts.ShortcutBinder;
import t3.utils.shortcuts.ShortcutTable;

public class EditMenuBuilder {

    final AppWindow appWindow;
    /**
     * Queried at click time rather than at build time, so actions follow the current selection.
     */
    private final Supplier<ViewPart> selectionSupplier;
    private final ShortcutTable shortcutTable;
    private final Menu menu;

    EditMenuBuilder(final AppWindow appWindow, final Menu mainMenu, final Supplier<ViewPart> selectionSupplier, final ShortcutTable shortcutTable) {

        // Capture the arguments

        this.appWindow = appWindow;
        // This is the menu the Edit submenu is attached to, not the Edit submenu itself.
        this.menu = mainMenu;
        this.selectionSupplier = selectionSupplier;
        this.shortcutTable = shortcutTable;
    }

    void hookEditMenu() {

        // Hook the edit menu

        final Menu editMenu = MenuItemFactory.addSubMenu(this.menu, "&Edit");

        // Add the copy and paste items

        final EditMenuItems menuItems = this.createCopyItems(editMenu);

        // The Preferences item is only added to this menu outside of macOS
        AppMenuItem preferencesItem = null;

        // On macOS preferencesItem stays null and is passed to EditMenuUpdater as null.
        if (!OsUtils.isMac()) {

            // Separate the preferences from the other items

            MenuHelper.addSeparator(editMenu);

            // Set up the preferences item

            preferencesItem = this.createPreferencesItem(editMenu);
        }

        // Finally, add a listener to the Edit menu

        editMenu.addMenuListener(new EditMenuUpdater(this, editMenu, preferencesItem, menuItems));
    }

    /**
     * Adds the seven copy and paste items in menu order and bundles them so the updater can
     * relabel or disable each one. Unlike Preferences, none of them gets a shortcut binding here.
     */
    @NotNull
    private EditMenuItems createCopyItems(final Menu editMenu) {
        // Prefers a documents view for the selected part and otherwise falls back to a text view's
        // selection. If neither view is found, the click does nothing.
        final AppMenuItem copyValueAsMenuItem = MenuItemFactory.addActionItem(editMenu, "&Copy Value As Text", () -> {
            final DocsView docsView = AppWindow.getInstance().findDocsView(getSelectedItem());
            if (docsView != null) {
                docsView.copy(CopyType.VALUE_AS_TEXT);
            }
            else {
                final TextView textView = (TextView)AppWindow.getInstance().findView(getSelectedItem(), TextView.class);
                if (textView != null) {
                    textView.copySelection();
                }
            }
        }, SWT.PUSH);
        // These four items differ only in the CopyType passed to copyValueTo.
        final AppMenuItem copyValueMenuItem = MenuItemFactory.addActionItem(editMenu, "Copy Val&ue", () -> copyValueTo(getSelectedItem(), CopyType.VALUE), SWT.PUSH);
        final AppMenuItem copyFieldMenuItem = MenuItemFactory.addActionItem(editMenu, "Copy &Field", () -> copyValueTo(getSelectedItem(), CopyType.FIELD), SWT.PUSH);
        final AppMenuItem copyFieldPathMenuItem = MenuItemFactory.addActionItem(editMenu, "Copy Field &Path", () -> copyValueTo(getSelectedItem(), CopyType.FIELD_PATH), SWT.PUSH);
        final AppMenuItem copyObjectIdDateMenuItem = MenuItemFactory.addActionItem(editMenu, "Copy ObjectId Date", () -> copyValueTo(getSelectedItem(), CopyType.OBJECT_ID_DATE), SWT.PUSH);

        // Copying and pasting whole documents needs a documents view; if none is found, the click
        // is ignored.
        final AppMenuItem copyDocumentMenuItem = MenuItemFactory.addActionItem(editMenu, "Copy &Document", () -> {
            final DocsView docsView = AppWindow.getInstance().findDocsView(getSelectedItem());
            if (docsView != null) {
                docsView.copyDocuments();
            }
        }, SWT.PUSH);
        final AppMenuItem pasteDocumentMenuItem = MenuItemFactory.addActionItem(editMenu, "&Paste Document(s)", () -> {
            final DocsView docsView = AppWindow.getInstance().findDocsView(getSelectedItem());
            if (docsView != null) {
                docsView.pasteDocuments();
            }
        }, SWT.PUSH);
        // Argument order must match the EditMenuItems constructor: all seven values are
        // AppMenuItem, so a swap would still compile.
        return new EditMenuItems(copyValueAsMenuItem, copyValueMenuItem, copyFieldMenuItem, copyFieldPathMenuItem, copyObjectIdDateMenuItem, copyDocumentMenuItem, pasteDocumentMenuItem);
    }

    /**
     * PreferencesMenuListener treats a null result as no selected part and falls back to the main
     * window's shell.
     */
    final ViewPart getSelectedItem() {
        return this.selectionSupplier.get();
    }

    /**
     * Adds Preferences, binds its shortcut and attaches its listener, then returns it so the
     * updater can manage it.
     */
    protected AppMenuItem createPreferencesItem(final Menu editMenu) {

        // Set up the preferences item

        final AppMenuItem preferencesItem = MenuItemFactory.addItem(editMenu, "&Preferences...");

        // Uses the MAIN_MENU_EDIT_PREFERENCES entry of the shortcut table given to the
        // constructor.
        ShortcutBinder.bind(preferencesItem, ShortcutAction.MAIN_MENU_EDIT_PREFERENCES, this.shortcutTable);

        // Add a listener to the preferences item

        preferencesItem.addSelectionListener(new PreferencesMenuListener(this));
        return preferencesItem;
    }

    /**
     * Shared by the four value and field copy items; it does nothing when the part has no
     * documents view.
     */
    private void copyValueTo(final ViewPart item, final CopyType copyType) {
        final DocsView docsView = AppWindow.getInstance().findDocsView(item);
        if (docsView != null) {
            docsView.copy(copyType);
        }
    }

    /**
     * Only the single and multiple cases relabel the item. In any other case, such as nothing
     * selected, the label is left as it was and the item is disabled. The single check runs first,
     * so a selection that reports both gets the one-document label.
     */
    protected void updateCopyDocumentItem(final EditMenuItems menuItems, final SelectionInfo selectionInfo) {

        // Handle a single document being selected

        if (selectionInfo.isSingleDocumentSelected()) {

            // Label the item for a single document

            menuItems.getCopyDocumentItem().setText("Copy &Document");
        }
        else if (selectionInfo.areMultipleDocumentsSelected()) {

            // Label the item for multiple documents

            menuItems.getCopyDocumentItem().setText("Copy Selected &Documents");
        }
        else {

            // Disable the document copy menu item

            menuItems.getCopyDocumentItem().setEnabled(false);
        }
    }

    /**
     * With a documents view in edit mode, the field, value and path items are disabled. With one
     * value selected, only the field label is reset and nothing is disabled; otherwise the same
     * three items are disabled. Without a view, all four are disabled.
     */
    protected void updateFieldItems(final EditMenuItems menuItems, final DocsView viewInfo, final SelectionInfo selectionInfo) {

        if (viewInfo != null) {

            if (viewInfo.isInEditMode()) {

                // Update the field copy menu item

                menuItems.getCopyFieldItem().setText("Copy &Field");

                // Disable the items

                menuItems.getCopyFieldItem().setEnabled(false);
                menuItems.getCopyValueItem().setEnabled(false);
                menuItems.getCopyFieldPathItem().setEnabled(false);
            }
            else if (selectionInfo.isSingleValueSelected()) {

                // Update the field copy menu item

                menuItems.getCopyFieldItem().setText("Copy &Field");
            }
            else {

                // Disable the items

                menuItems.getCopyFieldItem().setEnabled(false);
                menuItems.getCopyValueItem().setEnabled(false);
                menuItems.getCopyFieldPathItem().setEnabled(false);
            }

            // Runs in every case that has a view, edit mode included, so this item follows
            // isObjectIdSelected even while editing.
            menuItems.getCopyObjectIdDateItem().setEnabled(selectionInfo.isObjectIdSelected());
        }
        else {

            // Without a documents view none of the field items apply

            menuItems.getCopyFieldItem().setEnabled(false);
            menuItems.getCopyValueItem().setEnabled(false);
            menuItems.getCopyFieldPathItem().setEnabled(false);
            menuItems.getCopyObjectIdDateItem().setEnabled(false);
        }
    }

    /**
     * A restricted connection disables Copy Value As Text outright. Otherwise a null label
     * disables the item and keeps its old text. Example: with no documents tab but a text view,
     * the label is &Copy; with neither, it is null and the item is disabled.
     */
    protected void updateCopyEnabled(final EditMenuItems menuItems, final DocsView activeTab, final SelectionInfo selectionInfo, final TextView textView) {

        // With no active tab, findConnection returns null, so isRestricted is called with null.
        if (this.isConnectionRestricted(this.findConnection(activeTab))) {
            menuItems.getCopyValueAsTextItem().setEnabled(false);
        }
        else {
            final MenuItem copyVal = menuItems.getCopyValueAsTextItem();
            final String label = this.copyLabelWithHandler(activeTab, selectionInfo, textView);
            if (label == null) {
                copyVal.setEnabled(false);
            } else {
                copyVal.setText(label);
            }
        }
    }

    /**
     * A documents tab takes priority; the text view counts only when activeTab is null.
     */
    private String copyLabelWithHandler(final DocsView activeTab, final SelectionInfo selectionInfo, final TextView textView) {
        if (activeTab != null) {
            return this.copyLabelFor(activeTab, selectionInfo);
        }
        return textView != null ? "&Copy" : null;
    }

    /**
     * Edit mode wins over the selection state, and a single value is checked before multiple
     * values. A selection that is neither yields null.
     */
    private String copyLabelFor(final DocsView activeTab, final SelectionInfo selectionInfo) {
        if (activeTab.isInEditMode()) {
            return "&Copy";
        } else if (selectionInfo.isSingleValueSelected()) {
            return "&Copy Value As Text";
        } else {
            return selectionInfo.areMultipleValuesSelected() ? "&Copy Selected Items" : null;
        }
    }

    /**
     * Returns null when there is no tab; otherwise reads the connection from the tab's context.
     */
    private ConnectionConfig findConnection(final DocsView activeTab) {
        if (activeTab == null) {
            return null;
        }
        return activeTab.getContext().getConnection();
    }

    private boolean isConnectionRestricted(final ConnectionConfig connection) {
        return ConnectionPolicy.isRestricted(connection);
    }
}
