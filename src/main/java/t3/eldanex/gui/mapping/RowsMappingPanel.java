package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

/** The settings of a mapping type that has none beyond its relationship. */
class RowsMappingPanel extends MappingPanel {
	RowsMappingPanel(Composite parent) {
		super(parent, "Each element of the array becomes a row of a child table.");
	}
}
