/*
 * A relationship panel for LINK_ON_CHILD with no inputs; its text says each element becomes a row
 * of a child table that keeps the parent's key.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

import t3.utils.sqlexport.mongomappings.RelationshipType;

/** The panel of the LINK_ON_CHILD relationship. */
class LinkOnChildPanel extends RelationshipPanel {
	LinkOnChildPanel(Composite parent) {
		super(parent, RelationshipType.LINK_ON_CHILD, "Each element becomes a row of the child table <table>_<column>, which holds the parent row's key.");
	}
}
