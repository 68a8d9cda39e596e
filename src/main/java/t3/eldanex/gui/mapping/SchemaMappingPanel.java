package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

/** The settings of a mapping type that has none beyond its relationship. */
class SchemaMappingPanel extends MappingPanel {
	SchemaMappingPanel(Composite parent) {
		super(parent, "The whole value is written to one column as its JSON text.");
	}
}
