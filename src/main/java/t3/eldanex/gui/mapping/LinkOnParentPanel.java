/*
 * A relationship panel for LINK_ON_PARENT with no inputs; its text says the object becomes a row
 * of a child table that keeps the parent's key.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

import t3.utils.sqlexport.mongomappings.RelationshipType;

/** The panel of the LINK_ON_PARENT relationship. */
class LinkOnParentPanel extends RelationshipPanel {
	LinkOnParentPanel(Composite parent) {
		super(parent, RelationshipType.LINK_ON_PARENT, "The object becomes a row of the child table <table>_<column>, which holds the parent row's key.");
	}
}
