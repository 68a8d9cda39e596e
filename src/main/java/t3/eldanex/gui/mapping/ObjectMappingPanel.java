package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

/** The settings of a mapping type that has none beyond its relationship. */
class ObjectMappingPanel extends MappingPanel {
	ObjectMappingPanel(Composite parent) {
		super(parent, "The embedded document is written as its relationship says.");
	}
}
