package t3.eldanex.gui.chatGPT.context;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

import t3.eldanex.gui.chatGPT.model.SchemaField;
import t3.eldanex.gui.chatGPT.model.SchemaFieldModel;
import t3.utils.swt.LayoutDataBuilder;
import t3.utils.ui.WidgetFactory;

/**
 * Composite for the "Filter Fields" tab in the context popup, backed by
 * the shared {@link SchemaFieldModel}.
 *
 * <p>On every selection refresh the checked field names are mirrored into
 * the fields of the model via {@link SchemaField#setIncluded(boolean)}.</p>
 */
public class FieldFilterComposite extends t3.common.ui.selection.CheckboxSelectionComposite< SchemaField > {

	private final SchemaFieldModel schemaModel;

	public FieldFilterComposite(
		Composite parent,
		SchemaFieldModel schemaModel ) {
		// The base selection is built from the model's field tree.
		super( parent, schemaModel.getFieldTree() );
		this.schemaModel = schemaModel;
		// The filter is applied only when the base class created a viewer.
		if ( null != viewer ) {
			applyFieldFilter( schemaModel.getFieldNames( false ) );
		}
		// Runs even without a viewer, so the included flags match the checked names from
		// construction on.
		this.refreshSelection();
	}

	@Override
	public void createContents( Composite parent ) {
		super.createContents( parent );
	}

	@Override
	public void createBody( Composite parent ) {
	}

	/**
	 * Unchecks every field whose name is in {@code requestedFields},
	 * then refreshes the view.
	 */
	public void applyFieldFilter( Collection< String > requestedFields ) {
		if ( null == requestedFields ) {
			return;
		}
		// Only unchecks fields. Names not in requestedFields keep their state, and unknown names
		// are ignored.
		items.stream()
			.filter( f -> requestedFields.contains( f.getFieldName() ) )
			.forEach( f -> f.setChecked( false ) );
		refresh();
	}

	@Override
	public void createToolBar( Composite parent ) {
		Composite toolBarContainer = createToolBarArea( parent );
		ToolBar toolBar = (ToolBar) WidgetFactory.TOOL_BAR
			.create( toolBarContainer );
		toolBar.setLayoutData( LayoutDataBuilder.create().build() );
		fillToolBar( toolBar );
	}

	@Override
	public void enableActionButtons() {
		checkAllButton.setEnabled( true );
		uncheckAllButton.setEnabled( true );
	}

	/**
	 * Also mirrors the checked names into every {@link SchemaField}
	 * of the model.
	 */
	@Override
	public void refreshSelection() {
		super.refreshSelection();
		// Every model field is overwritten, so a field missing from the checked names becomes
		// excluded.
		Set< String > selectedFieldNames = new HashSet<>( getCheckedNames() );
		for ( SchemaField field : schemaModel.getFields() ) {
			field.setIncluded( selectedFieldNames
				.contains( field.getFieldName() ) );
		}
	}
}
