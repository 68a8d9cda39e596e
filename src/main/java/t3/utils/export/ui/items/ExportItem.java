package t3.utils.export.ui.items;

import org.eclipse.jface.viewers.StyledString;

/** A row of the export table: a name and type, chosen for export or not, and its source and target. */
public abstract class ExportItem {
	private final String name;
	private final String typeName;
	private boolean selected = true;
	private boolean disabled;

	protected ExportItem(String name, String typeName) {
		this.name = name;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getToolTip() {
		return typeName + " " + name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** A disabled item is not exported in the chosen format. */
	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** The namespace (database.collection) the item reads. */
	public abstract String getPath();

	/** What the item is called where a source is listed. */
	public String getLabel() {
		return getName();
	}

	/** What the item reads, its query included. */
	public String getSummary() {
		return getSourceStyledText().getString();
	}

	public abstract StyledString getSourceStyledText();

	public abstract String getSourceToolTip();

	public abstract StyledString getTargetStyledText();
}
