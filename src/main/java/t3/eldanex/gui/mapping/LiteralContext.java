package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

/** The settings of a mapping type that has none beyond its relationship. */
class LiteralContext extends MappingPanel {
	LiteralContext(Composite parent) {
		super(parent, "The whole value is written to one column as its JSON text.");
	}
}
