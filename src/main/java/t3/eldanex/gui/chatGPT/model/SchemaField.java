package t3.eldanex.gui.chatGPT.model;

import t3.common.ui.selection.CheckboxSelectionComposite;

/**
 * A field of a collection's schema offered as AI helper context: its dotted path and type name,
 * whether it is checked in the field filter and whether it goes with the questions.
 */
public class SchemaField implements CheckboxSelectionComposite.Item {
	private final String name;
	private final String type;
	private boolean checked = true;
	private boolean included = true;

	public SchemaField(String name, String type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getFieldName() {
		return name;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isIncluded() {
		return included;
	}

	public void setIncluded(boolean included) {
		this.included = included;
	}
}
