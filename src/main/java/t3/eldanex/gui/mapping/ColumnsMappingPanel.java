package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

/** The settings of a mapping type that has none beyond its relationship. */
class ColumnsMappingPanel extends MappingPanel {
	ColumnsMappingPanel(Composite parent) {
		super(parent, "Each element of the array gets a column of its own, named by the field and the element's index.");
	}
}
