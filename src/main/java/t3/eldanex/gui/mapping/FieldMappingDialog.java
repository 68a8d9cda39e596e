package t3.eldanex.gui.mapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.utils.document.FieldType;
import t3.utils.gui.GridLayoutBuilder;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.icons.SubheaderIcon;
import t3.utils.gui.icons.SubheaderIconState;
import t3.utils.layout.LayoutSpecBuilder;
import t3.utils.sqlexport.mongomappings.ArrayRelationship;
import t3.utils.sqlexport.mongomappings.ArrayRelationshipMapping;
import t3.utils.sqlexport.mongomappings.ConvertibleMapping;
import t3.utils.sqlexport.mongomappings.EmbedRelationshipErrors;
import t3.utils.sqlexport.mongomappings.LinkOnChildRelationshipErrors;
import t3.utils.sqlexport.mongomappings.Mapping;
import t3.utils.sqlexport.mongomappings.MappingTable;
import t3.utils.sqlexport.mongomappings.MappingValidator;
import t3.utils.sqlexport.mongomappings.MongoMappingType;
import t3.utils.sqlexport.mongomappings.ObjectRelationship;
import t3.utils.sqlexport.mongomappings.ObjectRelationshipMapping;
import t3.utils.sqlexport.mongomappings.Relationship;
import t3.utils.sqlexport.mongomappings.RelationshipType;
import t3.utils.sqlexport.mongomappings.ValidationError;
import t3.utils.sqlexport.schema.CustomFieldKind;
import t3.utils.sqlexport.schema.DerivedFieldKind;
import t3.utils.sqlexport.schema.DetectedField;
import t3.utils.sqlexport.schema.FieldKind;
import t3.utils.sqlexport.schema.TableField;

/**
 * Implements a UI for editing MongoDB field mappings in an SQL table export process.
 * Instances of this class are run with a given mapping and return the modified mapping object.
 */
public class FieldMappingDialog extends BaseDialog {

    /**
     * Stays false while initializeContents fills the controls. Programmatic setText, setItems and
     * select calls still fire the listeners, and the handlers return early until this is set, so
     * filling the form never rebuilds the mapping.
     */
    private boolean initialized;

    /** Stores the initial mapping being edited. */
    private Mapping originalMapping;
    /** Stores a copy of the mapping being edited. */
    Mapping mapping;
    /** A helper used to validate mapping definitions. */
    private final MappingValidator validator;

    /** A list of all types offered for a field. */
    private List<DetectedField> fieldTypes;
    /** A list of mapping type options available for the current field. */
    private List<MongoMappingType> mappingTypes;
    /** A list of relationship type options available for the current mapping. */
    private List<RelationshipType> relationshipTypes;

    /** Stores the error states that have occurred when the user changed the mapping. */
    private int errorFlags = 0;
    /** Indicates that the field name is blank. */
    private final int NAME_BLANK_FLAG = 1;
    /** Indicates that the field's type is unspecified. */
    private final int TYPE_BLANK_FLAG = 2;

    /** Shows the warning icon for invalid mappings. */
    private Label warningIcon;
    /** Shows the warning message for invalid mappings. */
    private Label warningLabel;
    /** Displays and accepts the field name as entered by the user. */
    private Combo nameCombo;
    /** Sets the field type manually or displays the type of the known field, if applicable. */
    Combo fieldTypeCombo;
    /** Stores the last selected index of the field type combo box. */
    int detectedIndex = 0;
    /** Stores the index of the previously selected mapping type. */
    int mappingTypeIndex = 0;
    /** Stores the index of the previously selected relationship type. */
    int relationshipIndex = 0;

    /** Accepts the field type of the entered name automatically or not. */
    private Button autoTypeButton;
    /** An option to warn when the parsed type mismatches the expected field type. */
    Button warnMismatchButton;

    /**
     * The field definition matching the name of the column entered by the user,
     * or null if there is no SQL table, automatic typing is disabled, or no field
     * with a name exactly equal to the one entered by the user.
     */
    private TableField matchedField;
    /**
     * A detected field type matching the name of the column entered by the user,
     * or null if there is no matching type.
     */
    private DetectedField detectedField;

    /** Holds the mapping type combo box. */
    Combo mappingTypeCombo;
    /** A container holding the mapping settings corresponding to the selected type. */
    private Composite mappingPanel;
    /** Manages the stack of mapping settings panels + showing/hiding the current panel. */
    private StackLayout mappingStack;

    /** Holds the relationship selection combo box. */
    Combo relationshipCombo;
    /** A container holding the relationship settings corresponding to the selected type. */
    private Composite relationshipPanel;
    /** Manages the stack of relationship settings panels + showing/hiding the current panel. */
    private StackLayout relationshipStack;

    /** Stores the mapping panels, referenced by the mapping types. */
    private Map mappingPanels;
    /** Stores the relationship panels, referenced by the types. */
    private Map relationshipPanels;

    /**
     * Creates a new field mapping dialog with the specified parent shell and original mapping.
     *
     * @param parentShell the parent shell for the dialog box
     * @param mapping the initial field mapping to be edited
     */
    public FieldMappingDialog(Shell parentShell, Mapping mapping) {
        super(parentShell);
        setTitle(computeDialogTitle(mapping));
        originalMapping = mapping;
        // All edits go to this copy. The original is left as it is so validateMapping can hand it
        // to the validator as the entry to skip in duplicate checks.
        this.mapping = originalMapping.copy();
        MappingTable mappingTable = originalMapping.getTable();
        // With no table there is no validator, and validateMapping then reports every mapping as
        // VALID.
        validator = (mappingTable == null) ? null : mappingTable.getValidator();
    }

    /**
     * Computes the title of the field mapping dialog based on mapping state.
     *
     * @param mapping the original mapping
     * @return the corresponding dialog title
     */
    private static String computeDialogTitle(Mapping mapping) {
        MappingTable table = mapping.getTable();
        // A bound mapping is titled by its own field. An unbound one is titled by its table's
        // field, so an unbound mapping must have a table or this throws.
        return mapping.isBound()
            ? "Edit Mapping \"" + mapping.getField().getName() + '"'
            : "Add Mapping to \"" + table.getField().getName() + '"';
    }

    /**
     * Obtains the edited mapping with the settings confirmed by the user.
     *
     * @return the modified field mapping
     */
    public Mapping getMapping() {
        // Returns the working copy. updateMapping and applyMappingType may have replaced it with a
        // new instance, so this is not the object passed to the constructor.
        return mapping;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite) super.createDialogArea(parent);
        Composite dialogContent = new Composite(dialogArea, SWT.NONE);
        FormUtils.group(dialogContent);
        dialogContent.setLayoutData(LayoutSpecBuilder.create().grab(true, true).align(SWT.FILL, SWT.FILL).build());

        FormUtils.addSection(dialogContent, "Field");
        // Name
        ((Label) FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP))).setText("Name: ");
        // SWT sends Modify for typing and for setText alike. The initialized guard in
        // onNameChanged keeps the setText in loadFromMapping from acting as an edit.
        nameCombo = new Combo(dialogContent, SWT.DROP_DOWN);
        FormUtils.alignField(nameCombo);
        // Passing false lets each keystroke re-run field detection against the entered name.
        nameCombo.addModifyListener(e -> onNameChanged(false));
        FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP)); // Spacer
        // Type
        autoTypeButton = new Button(dialogContent, SWT.CHECK);
        FormUtils.alignField(autoTypeButton);
        autoTypeButton.setText("Automatically set type of known fields");
        // On by default, so a name that matches a known field takes that field's type.
        autoTypeButton.setSelection(true);
        ((Label) FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP))).setText("Type: ");
        fieldTypeCombo = new Combo(dialogContent, SWT.DROP_DOWN | SWT.READ_ONLY);
        FormUtils.alignField(fieldTypeCombo);
        fieldTypeCombo.addSelectionListener(new FieldTypeListener(this));
        // Warning options
        FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP)); // Spacer
        warnMismatchButton = new Button(dialogContent, SWT.CHECK);
        FormUtils.alignField(warnMismatchButton);
        warnMismatchButton.setText("Warn when encountering a type mismatch");
        warnMismatchButton.addSelectionListener(new MismatchWarningListener(this));
        // Warning message
        FormUtils.alignLabel(new Label(dialogContent, SWT.NONE)); // Spacer
        Composite warningArea = new Composite(dialogContent, SWT.NONE);
        FormUtils.alignField(warningArea);
        warningArea.setLayout(GridLayoutBuilder.columns(2));
        warningIcon = new Label(warningArea, SWT.NONE);
        // Hidden until updateButtonState finds an error to show.
        warningIcon.setVisible(false);
        warningIcon.setImage(SubheaderIcon
            .getImage(SubheaderIconState.Warning));
        warningLabel = new Label(warningArea, SWT.SHADOW_IN);
        warningLabel.setVisible(false);
        warningLabel.setText("BLA");
        FormUtils.alignField(warningLabel);

        FormUtils.addSection(dialogContent, "Mapping");
        // Mapping type
        ((Label) FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP))).setText("Type: ");
        mappingTypeCombo = new Combo(dialogContent, SWT.DROP_DOWN | SWT.READ_ONLY);
        FormUtils.alignField(mappingTypeCombo);
        mappingTypeCombo.select(0);
        mappingTypeCombo.addSelectionListener(new MappingTypeListener(this));
        // Mapping settings panel
        FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP)); // Spacer
        mappingPanel = new Composite(dialogContent, SWT.NONE);
        FormUtils.alignField(mappingPanel);
        mappingStack = new StackLayout();
        mappingPanel.setLayout(mappingStack);
        // Every mapping panel is built once and stacked. showMappingPanel only changes which one
        // is on top.
        createMappingPanels(mappingPanel);

        FormUtils.addSection(dialogContent, "Relationship");
        // Relationship
        ((Label) FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP))).setText("Type: ");
        relationshipCombo = new Combo(dialogContent, SWT.DROP_DOWN | SWT.READ_ONLY);
        FormUtils.alignField(relationshipCombo);
        relationshipCombo.select(0);
        relationshipCombo.addSelectionListener(new RelationshipTypeListener(this));
        // Relationship settings panel
        FormUtils.alignLabel(new Label(dialogContent, SWT.WRAP)); // Spacer
        relationshipPanel = new Composite(dialogContent, SWT.NONE);
        FormUtils.alignField(relationshipPanel);
        relationshipStack = new StackLayout();
        relationshipPanel.setLayout(relationshipStack);
        // Built once like the mapping panels. showRelationshipPanel picks the top one.
        createRelationshipPanels(relationshipPanel);

        return dialogArea;
    }

    /**
     * Updates the OK button state and the warning message according to the current errors.
     */
    private void updateButtonState() {
        boolean acceptable = true;
        String errorText = null;
        Button okButton = getButton(OK);
        // Before the button bar exists there is no OK button. The warning is not updated either in
        // that case.
        if (okButton == null) {
            return;
        }
        // Checks run in a fixed order: blank name, then blank type. The validator only runs when
        // both pass, so just one message shows at a time.
        if ((errorFlags & NAME_BLANK_FLAG) != 0) {
            acceptable = false;
            errorText = "Please enter a field name.";
        } else if ((errorFlags & TYPE_BLANK_FLAG) != 0) {
            acceptable = false;
            errorText = "Please select a field type.";
        } else {
            ValidationError validationError = validateMapping();
            // Compared by identity against the VALID constant.
            if (validationError != MappingValidator.VALID) {
                acceptable = false;
                errorText = describeError(validationError);
            }
        }
        warningIcon.setVisible(errorText != null);
        warningLabel.setVisible(errorText != null);
        // trimToEmpty turns a null message into "", because SWT rejects null label text.
        warningLabel.setText(StringUtils.trimToEmpty(errorText));
        okButton.setEnabled(acceptable);
    }

    /**
     * Verifies the edited mapping.
     *
     * @return {@link MappingValidator#VALID} if the mapping is accepted, or an appropriate error
     */
    private ValidationError validateMapping() {
        ValidationError error = MappingValidator.VALID;
        if (validator != null) {
            // Verify for duplicates, ignoring the original mapping if possible
            Mapping originalEquivalent = originalMapping.isBound() ? originalMapping : null;
            error = validator.validate(originalEquivalent, mapping);
        }
        return error;
    }

    /**
     * Obtains the appropriate error text for the specified error condition.
     *
     * @param error the occurred error object
     * @return corresponding text to display
     */
    private static String describeError(ValidationError error) {
        // Errors are matched by identity against the known constants. For any other error this
        // returns null: updateButtonState then hides the warning but still disables OK.
        if (error == MappingValidator.INVALID_NAME) {
            return  "The field name is invalid.";
        }
        if (error == MappingValidator.DUPLICATE_NAME) {
            return  "The field name is already in use.";
        }
        if (error == MappingValidator.INVALID_TYPE) {
            return  "The field type is invalid.";
        }
        if (error == LinkOnChildRelationshipErrors.DUPLICATE_TYPE) {
            return  "The field type is already in use. Please select a free field type.";
        }
        if (error == EmbedRelationshipErrors.NEGATIVE_INDEX) {
            return  "The field name is invalid. Please enter a non-negative index name.";
        }
        return null;
    }

    /**
     * Invoked when the name or the type of the field is modified.
     */
    final void onNameChanged(boolean forceAutoType) {
        // The flag is false during initializeContents, when control changes come from code, not
        // from the user.
        if (!initialized) { // disregard all intermediate events
            return;
        }
        // The mapping is rebuilt first, because the type and relationship lists are derived from
        // it.
        updateMapping(forceAutoType);
        refreshMappingTypes();
        refreshRelationships();
    }

    /**
     * Synchronizes the mapping model with the currently entered field name and type.
     *
     * @param forceAutoType indicates that the selected field type is used without detection
     */
    private void updateMapping(boolean forceAutoType) {
        // Synchronize name and reset the error state
        errorFlags = 0;
        // Used only for its source when a new field definition is built.
        TableField originalField = originalMapping.getField();
        String displayText = StringUtils.trimToEmpty(nameCombo.getText());
        if (StringUtils.isBlank(displayText)) {
            errorFlags |= NAME_BLANK_FLAG;
        }

        // Detect a matching field definition if requested by the user
        int index = fieldTypeCombo.getSelectionIndex();
        // A forced type skips detection, so matchedField and detectedField keep the values of the
        // last detection. The items are rebuilt only when the matched field changes.
        if ((!forceAutoType && detectMatchingField())) {
            String[] fieldNames = getFieldTypeNames();
            // setItems clears the selection, so it has to be restored right after.
            fieldTypeCombo.setItems(fieldNames);
            if (detectedField == null) {
                // The item order is fixed by getFieldTypeOptions. Only the [DETECTED] suffix
                // moves, so the old index still means the same type.
                fieldTypeCombo.select(index);
            } else {
                // detectedField was taken from fieldTypes, so it is always found here.
                int newIndex = fieldTypes.indexOf(detectedField);
                // index is reassigned so the detected type is also the one used below.
                fieldTypeCombo.select(index = newIndex);
            }
            detectedIndex = fieldTypeCombo.getSelectionIndex();
        }
        // -1 means no type is selected. A blank name does not stop the update below, only a
        // missing type does.
        if (index < 0) {
            errorFlags |= TYPE_BLANK_FLAG;
        }

        // Adjust the mapping object according to the newly selected field name
        if (index >= 0) {
            // This local shadows the field. The comparison below is with this.detectedField.
            DetectedField detectedField = fieldTypes.get(index);
            TableField matchedField = null;

            // Use the detected definition and type of a known field, if any
            if (detectedField == this.detectedField) {
                // The known field definition is reused only while the selected type is the
                // detected one. Choosing any other type gives a new definition.
                matchedField = this.matchedField;
            }
            // Construct a new field definition if none is available
            if (matchedField == null) {
                // A new definition with the trimmed entered name, the selected type and the
                // original field's source.
                matchedField = new TableField(originalField.getSource(), displayText, detectedField);
            }

            // Detect if the mapping can remain
            List applicableTypes = getApplicableMappingTypes(matchedField);
            MongoMappingType type = MongoMappingType.forClass(mapping.getClass());

            // Migrate the field and recreate the mapping if necessary
            if (applicableTypes.contains(type)) {
                Mapping newMapping = type.createMongoMapping(matchedField);
                // The table is copied across, since validation, the type combo and the enabled
                // states all depend on it.
                newMapping.setTable(mapping.getTable());
                newMapping.copySettingsFrom(mapping);
                mapping = newMapping;
            } else {
                Mapping newMapping = Mapping.createDefault(matchedField);
                newMapping.setTable(mapping.getTable());
                mapping = newMapping;
            }
            // In any case, persist the appropriate mismatch option
            boolean warnMismatch = warnMismatchButton.getSelection();
            mapping.setWarnOnTypeMismatch(warnMismatch);
            // The new field's type may be ANY, which disables the option.
            updateMismatchOption();

            // Reset the conversion when the field type was selected directly
            if (forceAutoType && mapping instanceof ConvertibleMapping) {
                ((ConvertibleMapping) mapping).setConversion(null);
            }
            // Refresh the UI panels with the restored configurations
            refreshMappingTypes();
            refreshRelationships();
        }
        // Always runs, even with no type selected, so the blank-name and blank-type messages
        // appear.
        updateButtonState();
    }

    /**
     * Updates the user interface to correspond to the current mapping model.
     */
    private void loadFromMapping() {
        TableField field = mapping.getField();

        // Fill in the field name
        String fieldName = field.getName();
        String[] suggestedFieldNames = getMappingFieldNames();
        nameCombo.setItems(suggestedFieldNames);
        // This fires the Modify listener, but initialized is still false here.
        nameCombo.setText(fieldName);

        // Fill in the type suggestions
        fieldTypes = getFieldTypeOptions();
        // The result is ignored. The call only sets matchedField and detectedField so the
        // [DETECTED] suffix is shown.
        detectMatchingField();
        fieldTypeCombo.setItems(getFieldTypeNames());
        // If the field's type is not among the options, index is -1 and no item is selected.
        int index = fieldTypes.indexOf(field.getType());
        fieldTypeCombo.select(index);
        detectedIndex = fieldTypeCombo.getSelectionIndex();

        // Initialize the mismatch handling option
        warnMismatchButton.setSelection(mapping.isWarnOnTypeMismatch());

        // Disable all buttons if a mapping is applied to an unattached column
        boolean editable = (mapping.getTable() != null);
        nameCombo.setEnabled(editable);
        fieldTypeCombo.setEnabled(editable);
        autoTypeButton.setEnabled(editable);
        updateMismatchOption();
    }

    /**
     * Updates the enabled state of the mismatch warning option.
     */
    final void updateMismatchOption() {
        TableField field = mapping.getField();
        boolean enabled = (mapping.getTable() != null);
        // A field of type ANY has no specific type to mismatch, so the option is disabled.
        boolean specificType = (field.getType() != FieldKind.ANY);
        warnMismatchButton.setEnabled(enabled && specificType);
    }

    /**
     * Returns all the field names available in the storage.
     *
     * @return a list of field names
     */
    private String[] getMappingFieldNames() {
        // Without a table there are no name suggestions.
        String[] fieldNames = new String[0];
        MappingTable mappingTable = mapping.getTable();
        if (mappingTable != null) {
            fieldNames = mappingTable.getFields()
                .stream().map(TableField::getName).toArray(String[]::new);
        }
        return fieldNames;
    }

    /**
     * Returns the list of field types corresponding to the stored type options.
     *
     * @return an array of field type descriptions
     */
    private String[] getFieldTypeNames() {
        // The names follow the order of fieldTypes, so a combo index is also a list index.
        String[] fieldTypeNames = fieldTypes.stream().map(DetectedField::getFieldType)
            .map(FieldType::toString).toArray(String[]::new);
        // This local shadows the field of the same name.
        int detectedIndex = fieldTypes.indexOf(detectedField);
        if (detectedIndex != -1) {
            fieldTypeNames[detectedIndex] += " [DETECTED]";
        }
        return fieldTypeNames;
    }

    /**
     * Uses the entered name to detect the type, if any, of the column entered by the user.
     *
     * @return true if the matched field has changed, false otherwise
     */
    private boolean detectMatchingField() {
        // Check if the name matches a known field
        String displayText = StringUtils.trimToEmpty(nameCombo.getText());
        TableField matchedField = null;
        MappingTable mappingTable = mapping.getTable();
        if (mappingTable != null) {
            // Exact, case-sensitive match on the trimmed text. If several fields share the name,
            // the first one wins.
            Optional optionalField = mappingTable.getFields().stream()
                .filter(candidate -> displayText.equals(candidate.getName())).findFirst();
            // Only use the known field when automatic typing is enabled
            if (autoTypeButton.getSelection()) {
                matchedField = (TableField) optionalField.orElse(null);
            }
        }

        // If the field is known, check if its type is accepted then update the mapping options
        TableField newMatch = null;
        DetectedField newDetection = null;
        if (matchedField != null) {
            FieldType fieldType = matchedField.getType().getFieldType();
            // A known field counts only if its field type is among the offered options. Otherwise
            // it is treated as unmatched.
            Optional accompaniedType = fieldTypes.stream()
                .filter(kind -> Objects.equals(kind.getFieldType(), fieldType)).findFirst();
            if (accompaniedType.isPresent()) {
                newMatch = matchedField;
                newDetection = (DetectedField) accompaniedType.get();
            }
        }
        TableField oldMatch = this.matchedField;
        this.matchedField = newMatch;
        detectedField = newDetection;
        // Reference comparison. It is true whenever the match appears, disappears or becomes
        // another field. For example, typing "ab" and then "abc", where only "abc" is a known
        // field, gives true on the second keystroke.
        return (newMatch != oldMatch);
    }

    /**
     * Creates all relevant settings panels for mapping types when the dialog is created.
     */
    private void createMappingPanels(Composite panel) {
        // Define a table of mapping types with their settings panels
        mappingPanels = new HashMap<>();
        // showMappingPanel looks panels up by type and calls loadMapping, so every type that
        // forClass can return needs an entry here.
        mappingPanels.put(MongoMappingType.PRIMITIVE, new PrimitiveMappingPanel(panel));
        mappingPanels.put(MongoMappingType.OBJECT,
            new ObjectMappingPanel(panel));
        mappingPanels.put(MongoMappingType.ARRAY_ELEMENTS_TO_ROWS,
            new RowsMappingPanel(panel));
        mappingPanels.put(MongoMappingType.ARRAY_ELEMENTS_TO_COLUMNS,
            new ColumnsMappingPanel(panel));
        mappingPanels.put(MongoMappingType.SCHEMA, new SchemaMappingPanel(panel));
    }

    /**
     * Invoked when the user selects the mapping type in the UI.
     */
    protected void onMappingTypeSelected() {
        if (!initialized) {
            return;
        }
        // The mapping is replaced before the panel loads it. Relationships are refreshed because
        // their options depend on the mapping class.
        applyMappingType();
        showMappingPanel();
        refreshRelationships();
    }

    /**
     * Transfers the selected mapping type to the mapping model and updates the UI accordingly.
     */
    private void applyMappingType() {
        // Update the mapping with the entered settings
        int index = mappingTypeCombo.getSelectionIndex();
        if (index >= 0) {
            // Replace the mapping with the selected type and reinitialize
            MongoMappingType type = mappingTypes.get(index);
            // The new mapping keeps only the field. Unlike updateMapping, no settings are copied
            // from the previous mapping.
            mapping = type.createMongoMapping(mapping.getField());
            mapping.setTable(originalMapping.getTable());
            // Takes the relationship from the panel selected before the refresh, if the new
            // mapping class accepts it.
            applyRelationship();
        }
        updateButtonState();
    }

    /**
     * Updates the mapping type panels to correspond to the mapping model or user selection.
     */
    private void refreshMappingTypes() {
        populateMappingTypes();
        showMappingPanel();
    }

    /**
     * Populates the mapping type combo box with the relevant entries.
     * The current field allows accessing the applicable mapping types. The selection state
     * is restored after the items have been populated, and the combo box is enabled only
     * when the mapping belongs to a table.
     */
    private void populateMappingTypes() {
        mappingTypes = getApplicableMappingTypes(mapping.getField());
        mappingTypeCombo.setItems(mappingTypes.stream()
            .map(MongoMappingType::getDisplayText).toArray(l -> new String[l]));

        // Restore the selection to the current mapping
        MongoMappingType type = MongoMappingType.forClass(mapping.getClass());
        // -1 if the current mapping type does not apply to the field, which leaves the combo
        // without a selection.
        int index = mappingTypes.indexOf(type);
        mappingTypeCombo.select(index);
        mappingTypeIndex = index;
        // Enable only when a table is assigned
        mappingTypeCombo.setEnabled(mapping.getTable() != null);
    }

    /**
     * Shows the settings panel corresponding to the current mapping.
     * If the mapping type is unknown, hides the panel container.
     */
    private void showMappingPanel() {
        // Show the appropriate panel for the mapping
        MongoMappingType type = MongoMappingType.forClass(mapping.getClass());
        // forClass may return null, and the settings area is then hidden.
        if (type != null) {
            MappingPanel panel = (MappingPanel) mappingPanels.get(type);
            mappingStack.topControl = panel;
            panel.loadMapping(mapping);
            mappingPanel.setVisible(true);
            // StackLayout only shows a new topControl after the parent is laid out again.
            mappingPanel.layout(true);
        } else {
            // Hide the panel if no appropriate settings UI exists
            mappingPanel.setVisible(false);
            mappingPanel.layout(true);
        }
    }

    /**
     * Creates all relevant settings panels for relationship types when the dialog is created.
     */
    private void createRelationshipPanels(Composite panel) {
        // Define a table of relationship types with their settings panels
        relationshipPanels = new HashMap<>();
        // showRelationshipPanel looks panels up by type, so every type that forClass can return
        // needs an entry here.
        relationshipPanels.put(RelationshipType.EMBED,
            new EmbedPanel(panel));
        relationshipPanels.put(RelationshipType.LINK_ON_CHILD,
            new LinkOnChildPanel(panel));
        relationshipPanels.put(RelationshipType.LINK_ON_PARENT,
            new LinkOnParentPanel(panel));
        relationshipPanels.put(RelationshipType.DETACH, new DetachPanel(panel));
    }

    /**
     * Invoked when the user selects the relationship type in the UI.
     */
    protected void onRelationshipSelected() {
        if (!initialized) {
            return;
        }
        // Picking a type installs a new relationship of that type. Settings of the previous
        // relationship are not carried over.
        createRelationshipInstance();
        showRelationshipPanel();
    }

    /**
     * Transfers the current relationship settings from the selected relationship panel to the
     * mapping model.
     */
    private void applyRelationship() {
        int index = relationshipCombo.getSelectionIndex();
        if (index >= 0) {
            // Replace the relationship with the one configured in the panel of the selected type
            RelationshipType type = relationshipTypes.get(index);
            Class relationshipClass = type.getRelationshipClass();
            // The relationship is set only when the mapping class and relationship class match.
            // Otherwise the mapping keeps its current relationship.
            if (mapping instanceof ObjectRelationshipMapping
                    && ObjectRelationship.class.isAssignableFrom(relationshipClass)) {
                RelationshipPanel panel = (RelationshipPanel) relationshipPanels.get(type);
                ((ObjectRelationshipMapping) mapping).setRelationship((ObjectRelationship) panel.get());
            } else if (mapping instanceof ArrayRelationshipMapping
                    && ArrayRelationship.class.isAssignableFrom(relationshipClass)) {
                RelationshipPanel panel = (RelationshipPanel) relationshipPanels.get(type);
                ((ArrayRelationshipMapping) mapping).setRelationship((ArrayRelationship) panel.get());
            }
        }
    }

    /**
     * Creates a new relationship of the selected type and sets it on the mapping object
     * depending on the available relationship interface.
     */
    private void createRelationshipInstance() {
        // Replace the relationship of the mapping based on the selected relationship
        int index = relationshipCombo.getSelectionIndex();
        if (index >= 0) {
            RelationshipType type = relationshipTypes.get(index);
            Class relationshipClass = type.getRelationshipClass();
            if (mapping instanceof ObjectRelationshipMapping
                    && ObjectRelationship.class.isAssignableFrom(relationshipClass)) {
                // Replace the relationship state with the selected type
                ObjectRelationship relationship = (ObjectRelationship) type.createRelationship();
                ((ObjectRelationshipMapping) mapping).setRelationship(relationship);
            } else if (mapping instanceof ArrayRelationshipMapping
                    && ArrayRelationship.class.isAssignableFrom(relationshipClass)) {
                // Replace the relationship state with the selected type
                ArrayRelationship relationship = (ArrayRelationship) type.createRelationship();
                ((ArrayRelationshipMapping) mapping).setRelationship(relationship);
            }
        }
        updateButtonState();
    }

    /**
     * Updates the relationship settings panel to correspond to the mapping model.
     */
    private void refreshRelationships() {
        populateRelationshipTypes();
        showRelationshipPanel();
    }

    /**
     * Populates the relationship type combo with only the applicable entries, and sets the
     * current relationship type as selected based on the mapping configuration.
     */
    private void populateRelationshipTypes() {
        // Select the type compatible with the mapping type
        MongoMappingType mappingType = MongoMappingType.forClass(mapping.getClass());
        Relationship relationship = mapping.getRelationship();
        RelationshipType type = null;
        if (relationship != null) {
            type = RelationshipType.forClass(relationship.getClass());
        }

        // Fill the relationship type options as applicable to the mapping type
        relationshipTypes = getApplicableRelationshipTypes(mappingType.getMappingClass());
        relationshipCombo.setItems(relationshipTypes.stream()
            .map(RelationshipType::getDisplayText).toArray(l -> new String[l]));

        // Restore the selection to the current relationship
        int index = relationshipTypes.indexOf(type);
        // The current relationship is not among the options, so nothing is selected and the panel
        // is re-evaluated.
        if (index < 0) {
            relationshipCombo.select(-1);
            showRelationshipPanel();
        } else {
            relationshipIndex = index;
            relationshipCombo.select(index);
        }
        // Enable only when there are applicable types and the mapping references a table
        relationshipCombo.setEnabled((!relationshipTypes.isEmpty()) && mapping.getTable() != null);
    }

    /**
     * Shows the panel containing the current relationship settings.
     * If the mapping has no known relationship type, hides the panel container.
     */
    private void showRelationshipPanel() {
        // Show the appropriate panel for the relationship
        Relationship relationship = mapping.getRelationship();
        RelationshipType type = null;
        if (relationship != null) {
            type = RelationshipType.forClass(relationship.getClass());
        }
        if (type != null) {
            RelationshipPanel panel = (RelationshipPanel) relationshipPanels.get(type);
            relationshipStack.topControl = panel;
            panel.loadRelationship(mapping.getRelationship());
            relationshipPanel.setVisible(true);
            relationshipPanel.layout(true);
        } else {
            // Hide the panel if no appropriate settings UI exists
            relationshipPanel.setVisible(false);
            relationshipPanel.layout(true);
        }
    }

    /**
     * Returns the list of field types offered for selection.
     *
     * @return a list of field types
     */
    private static List getFieldTypeOptions() {
        // This order defines the combo order. Every index stored for the type combo refers to it.
        List types = new ArrayList();
        // ANY comes first. Selecting it disables the mismatch option.
        types.add(FieldKind.ANY);
        types.add(FieldKind.KIND_4);
        types.add(FieldKind.KIND_5);
        types.add(FieldKind.KIND_6);
        types.add(FieldKind.KIND_7);
        types.add(FieldKind.KIND_8);
        types.add(FieldKind.KIND_9);
        types.add(FieldKind.KIND_10);
        types.add(FieldKind.KIND_11);
        types.add(FieldKind.KIND_15);
        types.add(FieldKind.KIND_2);
        types.add(FieldKind.KIND_14);
        types.add(FieldKind.KIND_3);
        types.add(FieldKind.KIND_12);
        types.add(FieldKind.KIND_13);
        types.add(FieldKind.KIND_17);
        types.add(FieldKind.KIND_18);
        types.add(FieldKind.KIND_16);
        // New instances are made on each call. The list is built once, in loadFromMapping.
        types.add(DerivedFieldKind.create());
        types.add(CustomFieldKind.create());

        return types;
    }

    /**
     * Determines the mapping types applicable for the given field.
     *
     * @param field the used field
     * @return list of mapping types compatible with the specified field
     */
    private static List getApplicableMappingTypes(TableField field) {
        // Results follow the enum declaration order, which becomes the combo order.
        return Arrays.stream(MongoMappingType.values())
            .filter(type -> type.isApplicableFor(field))
            .collect(Collectors.toList());
    }

    /**
     * Gets the applicable relationship types for the corresponding MongoDB mapping class.
     *
     * @param mappingClass the MongoDB mapping class
     * @return a list of applicable relationship types for the MongoDB class
     */
    private static List getApplicableRelationshipTypes(Class mappingClass) {
        return Arrays.stream(RelationshipType.values())
            .filter(type -> type.isApplicableFor(mappingClass)).collect(Collectors.toList());
    }

    /**
     * Initializes the controls of this dialog with the mapping being edited.
     */
    @Override
    protected void initializeContents() {
        // The flag stays false until every control is filled, so the listener calls caused by
        // filling are ignored.
        initialized = false;
        errorFlags = 0; // start with a valid state

        loadFromMapping();
        refreshMappingTypes();
        refreshRelationships();
        updateButtonState();
        // Set last. Only user changes after this point rebuild the mapping.
        initialized = true;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is labelled Apply and is the default button. updateButtonState enables and disables
        // it.
        createButton(parent, OK, "Apply", true);
        createButton(parent, CANCEL, "Cancel", false);
    }
}
