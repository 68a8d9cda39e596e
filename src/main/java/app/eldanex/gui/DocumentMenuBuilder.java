/*
 * Builds the Document submenu of the main menu and keeps its items in step with the current
 * selection. buildMenu creates the field items, a separator and then the document items, and
 * registers a DocumentMenuListener that holds both item groups. updateMenuState sets enabled
 * state, labels and key bindings from a SelectionContext. Every action looks up the viewer again
 * at click time through getSelectedView and does nothing if it gets null. It then picks one viewer
 * operation from the context's capability checks, in a fixed priority order.
 */
package app.eldanex.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import t3.utils.docsview.DocumentViewer;
import t3.utils.docsview.SelectionContext;
import t3.utils.gui.CustomMenuItem;

public class DocumentMenuBuilder {
	private final AppWindow appWindow;
	private final Menu documentMenu;
	/**
	 * Returns the currently selected tab, or null. It is read on every call, so the actions follow
	 * tab changes made after the menu is built.
	 */
	private final Supplier<t3.utils.widgets.tabs.ViewTab> selectedSupplier;

	DocumentMenuBuilder(AppWindow appWindow, Menu documentMenu, Supplier<t3.utils.widgets.tabs.ViewTab> selectedSupplier) {
		this.appWindow = appWindow;
		this.documentMenu = documentMenu;
		this.selectedSupplier = selectedSupplier;
	}

	void buildMenu() {
        Menu subMenu = MenuItemFactory.createSubMenu(
                            documentMenu, "Docu&ment");

        // Field items are created first so that they sit above the separator and the document
        // items.
        FieldMenuItems fieldMenuItems = createFieldActions(subMenu);

        MenuHelper.addSeparator(subMenu);

        DocumentMenuItems docMenuItems = createDocumentActions(subMenu);

        // The two item groups exist only as locals here, so this listener is what keeps them
        // reachable after buildMenu returns.
        subMenu.addMenuListener(new DocumentMenuListener(this, subMenu, docMenuItems, fieldMenuItems));
	}

	@NotNull
    private DocumentMenuItems createDocumentActions(Menu subMenu) {
        CustomMenuItem docViewAction =
                MenuItemFactory.createItem(subMenu,
                        "Vie&w Document (JSON)...", this::viewJson, SWT.PUSH);

        CustomMenuItem docEditAction =
                MenuItemFactory.createItem(subMenu,
                        "Edit Document (&JSON)...", this::editJson, SWT.PUSH);

        MenuHelper.addSeparator(subMenu);

        CustomMenuItem docDeleteAction =
                MenuItemFactory.createItem(subMenu,
                        "&Delete Document", () -> {
                            DocumentViewer viewer = getSelectedView();
                            if (viewer != null) {
                                SelectionContext contextInfo = viewer.getContext();
                                // Deleting the whole document takes precedence. Deleting selected
                                // items runs only when the whole document cannot be deleted, and
                                // nothing happens if neither is allowed.
                                if (contextInfo.canDeleteDocument()) {
                                    viewer.deleteDocument();
                                } else if (contextInfo.canDeleteSelection()) {
                                    viewer.deleteSelectedItems();
                                }
                            }
                        }, SWT.PUSH);
        return new DocumentMenuItems(
                docViewAction, docEditAction, docDeleteAction);
    }

    private void editJson() {
        DocumentViewer viewer = getSelectedView();
        if (viewer != null) {
            viewer.editDocumentJson();
        }
    }

    private void viewJson() {
        DocumentViewer viewer = getSelectedView();
        if (viewer != null) {
            viewer.viewDocumentJson();
        }
    }

    @NotNull
    private FieldMenuItems createFieldActions(Menu subMenu) {
        CustomMenuItem fieldEditValTypeAction =
                MenuItemFactory.createActionItem(subMenu,
                        "&Edit Value / Type...",
                        t3.utils.FieldAction.EDIT_VALUE_TYPE,
                        () -> editValueOrType(getSelectedView()));

        CustomMenuItem fieldRemoveAction =
               MenuItemFactory.createActionItem(subMenu,
                        "Re&move Field",
                        t3.utils.FieldAction.REMOVE_FIELD,
                        this::removeField);

        CustomMenuItem fieldRenameAction =
                MenuItemFactory.createActionItem(subMenu,
                        "Re&name Field...",
                        t3.utils.FieldAction.RENAME_FIELD,
                        this::renameField);

        CustomMenuItem fieldAddAction =
                MenuItemFactory.createActionItem(subMenu,
                        "&Add Field/Value...",
                        t3.utils.FieldAction.ADD_FIELD,
                        this::addField);

        return new FieldMenuItems(fieldEditValTypeAction, fieldRemoveAction,
                fieldRenameAction, fieldAddAction);
    }

    @Nullable
	final DocumentViewer getSelectedView() {
        final DocumentViewer viewer;
	    // The supplier is called twice. A null on the first call gives a null viewer without
	    // asking the AppWindow.
	    if (null != selectedSupplier.get()) {
	        viewer = appWindow.getDocumentViewer(selectedSupplier.get());
	    } else {
	        viewer = null;
        }
        return viewer;
    }

    private void renameField() {
        DocumentViewer viewer = getSelectedView();
        if (viewer != null) {
            viewer.renameField();
        }
    }

    private void removeField() {
        DocumentViewer viewer = getSelectedView();
        if (viewer != null) {
            SelectionContext contextInfo = viewer.getContext();
            // Fields and array elements both go through the same removeField call. Only the label
            // set in updateRemoveItem tells them apart.
            if (contextInfo.canRemoveField() || contextInfo.canRemoveElement()) {
                viewer.removeField();
            }
        }
    }

    private void editValueOrType(DocumentViewer itemViewer) {
        if (itemViewer != null) {
            SelectionContext contextInfo = itemViewer.getContext();
            // Editing an existing value takes priority over adding a new one, which matches the
            // label order in updateEditValueItem.
            if (contextInfo.canEditValue()) {
                itemViewer.editValue();
            } else if (contextInfo.canAddValue()) {
                itemViewer.addValue();
            }
        }
    }

    private void addField() {
        DocumentViewer viewer = getSelectedView();
        if (viewer != null) {
            final SelectionContext contextInfo = viewer.getContext();
            // The checks run field, then element, then column. updateAddItem uses the same order
            // for the label, so the item's text names the operation a click performs.
            if (contextInfo.canAddField()) {
                viewer.addField();
            } else if (contextInfo.canAddElement()) {
                viewer.addElement();
            } else if (contextInfo.canAddColumn()) {
                viewer.addColumn();
            }
        }
    }

    final void updateMenuState(
            DocumentMenuItems itemsDoc, FieldMenuItems itemsField,
            SelectionContext contextInfo, boolean isDocViewPresent) {
        // The delete item's text and binding follow the same priority as the delete action: whole
        // document first, then selected items, otherwise disabled.
        if (contextInfo.canDeleteDocument()) {
            itemsDoc.getDeleteItem().setText("De&lete Document");
            t3.utils.keys.KeyBindings.bind(itemsDoc.getDeleteItem(),
                    t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT);
            itemsDoc.getDeleteItem().setEnabled(isDocViewPresent);

            // The remove-field binding is applied again in this branch and in the fallback branch.
            // The selected-items branch leaves it unchanged.
            t3.utils.keys.KeyBindings.bind(itemsField.getRemoveItem(),
                    t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_REMOVE_FIELD);
        } else if (contextInfo.canDeleteSelection()) {
            itemsDoc.getDeleteItem().setText("Delete Se&lected Items");
            t3.utils.keys.KeyBindings.bind(itemsDoc.getDeleteItem(),
                    t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_REMOVE_MULTIPLE_DOCUMENTS);
            itemsDoc.getDeleteItem().setEnabled(isDocViewPresent);
        } else {
            // When nothing can be deleted, only the binding is reset and the item is disabled; the
            // label keeps whatever text it had before.
            t3.utils.keys.KeyBindings.bind(itemsDoc.getDeleteItem(),
                    t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT);
            itemsDoc.getDeleteItem().setEnabled(false);

            t3.utils.keys.KeyBindings.bind(itemsField.getRemoveItem(),
                    t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_REMOVE_FIELD);
        }

        itemsDoc.getEditItem()
                .setEnabled(contextInfo.canEditDocument() && isDocViewPresent);
        t3.utils.keys.KeyBindings.bind(itemsDoc.getEditItem(),
                t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_EDIT_DOCUMENT);

        // The view item depends on the context alone and ignores isDocViewPresent, unlike the edit
        // and delete items.
        itemsDoc.getViewItem().setEnabled(contextInfo.canViewDocument());
        t3.utils.keys.KeyBindings.bind(itemsDoc.getViewItem(),
                t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_VIEW_DOCUMENT);

        // The add item is enabled here by view presence, and updateAddItem may then disable it
        // when no add is possible. This call must therefore come first, or the disable would be
        // overwritten.
        t3.utils.widgets.MenuItemUtils.setEnabled(itemsField.getAddItem(), isDocViewPresent);
        this.updateAddItem(itemsField, contextInfo);

        this.updateRemoveItem(itemsField, contextInfo, isDocViewPresent);

        t3.utils.widgets.MenuItemUtils.setEnabled(itemsField.getRenameItem(),
                contextInfo.canRenameField() && isDocViewPresent);
        t3.utils.keys.KeyBindings.bind(itemsField.getRenameItem(),
                t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_RENAME_FIELD);

        this.updateEditValueItem(itemsField, contextInfo, isDocViewPresent);
    }

    private void updateEditValueItem(FieldMenuItems itemsField, SelectionContext contextInfo, boolean isDocViewPresent) {
        t3.utils.keys.KeyBindings.bind(itemsField.getEditValueItem(),
                t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_EDIT_VALUE);
        if (contextInfo.canEditValue()) {
            t3.utils.widgets.MenuItemUtils
                    .setEnabled(itemsField.getEditValueItem(), isDocViewPresent);
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getEditValueItem(),
                    "&Edit Value / Type...");
        } else if (contextInfo.canAddValue()) {
            t3.utils.widgets.MenuItemUtils
                    .setEnabled(itemsField.getEditValueItem(), isDocViewPresent);
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getEditValueItem(),
                    "Add N&ew Value...");
        } else {
            // With neither edit nor add possible, the item is disabled and keeps its previous
            // label.
            t3.utils.widgets.MenuItemUtils.setEnabled(itemsField.getEditValueItem(), false);
        }
    }

    private void updateRemoveItem(FieldMenuItems itemsField, SelectionContext contextInfo, boolean isDocViewPresent) {
        if (contextInfo.canRemoveField()) {
            t3.utils.widgets.MenuItemUtils
                    .setEnabled(itemsField.getRemoveItem(), isDocViewPresent);
            t3.utils.widgets.MenuItemUtils
                    .setText(itemsField.getRemoveItem(), "Re&move Field");
        } else if (contextInfo.canRemoveElement()) {
            t3.utils.widgets.MenuItemUtils
                    .setEnabled(itemsField.getRemoveItem(),  isDocViewPresent);
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getRemoveItem(), "Re&move Element");
        } else {
            // With nothing removable, the item is disabled and its last label, field or element,
            // stays.
            t3.utils.widgets.MenuItemUtils.setEnabled(itemsField.getRemoveItem(), false);
        }
    }

    /**
     * Sets only the label, or disables the item when nothing can be added. Enabling is left to the
     * caller, which does it beforehand.
     */
    private void updateAddItem(FieldMenuItems itemsField, SelectionContext contextInfo) {
        t3.utils.keys.KeyBindings.bind(itemsField.getAddItem(),
                t3.utils.keys.KeyBindingId.MAIN_MENU_DOCUMENT_ADD_FIELD);
        if (contextInfo.canAddField()) {
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getAddItem(), "&Add Field/Value...");
        } else if (contextInfo.canAddElement()) {
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getAddItem(), "&Add Element...");
        } else if (contextInfo.canAddColumn()) {
            t3.utils.widgets.MenuItemUtils.setText(itemsField.getAddItem(), "&Add Field (Column)...");
        } else {
            t3.utils.widgets.MenuItemUtils.setEnabled(itemsField.getAddItem(), false);
        }
    }

}
