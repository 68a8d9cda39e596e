/*
 * A relationship panel for EMBED with no inputs, only text on how objects and arrays become
 * columns.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

import t3.utils.sqlexport.mongomappings.RelationshipType;

/** The panel of the EMBED relationship. */
class EmbedPanel extends RelationshipPanel {
	EmbedPanel(Composite parent) {
		super(parent, RelationshipType.EMBED, "Objects: each field becomes a column named after the field and its key. Arrays to columns: one column an element.");
	}
}
