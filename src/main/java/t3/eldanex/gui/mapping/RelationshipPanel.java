package t3.eldanex.gui.mapping;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.GridLayoutBuilder;
import t3.utils.sqlexport.mongomappings.Relationship;
import t3.utils.sqlexport.mongomappings.RelationshipType;

/** The settings of one relationship type; shows what it does with the values. */
class RelationshipPanel extends Composite {
	private final RelationshipType type;
	private Relationship relationship;

	RelationshipPanel(Composite parent, RelationshipType type, String description) {
		super(parent, SWT.NONE);
		this.type = type;
		setLayout(GridLayoutBuilder.columns(1));
		Label label = new Label(this, SWT.WRAP);
		label.setText(description);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}

	void loadRelationship(Relationship relationship) {
		this.relationship = relationship;
	}

	/** The relationship shown, or a new one of the panel's type. */
	Relationship get() {
		return type.getRelationshipClass().isInstance(relationship) ? relationship : type.createRelationship();
	}
}
