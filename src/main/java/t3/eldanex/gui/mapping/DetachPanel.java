/*
 * A relationship panel for DETACH that shows only text saying the values are left out.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.widgets.Composite;

import t3.utils.sqlexport.mongomappings.RelationshipType;

/** The panel of the DETACH relationship. */
class DetachPanel extends RelationshipPanel {
	DetachPanel(Composite parent) {
		super(parent, RelationshipType.DETACH, "The values are left out of the tables.");
	}
}
