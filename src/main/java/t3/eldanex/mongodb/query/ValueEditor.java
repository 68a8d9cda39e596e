/*
 * Builds a three-column row of a "not" toggle, the value text and a case-sensitivity toggle, and
 * reports any edit or toggle through the given callback; the getters and setters read and write
 * the three controls directly.
 */
package t3.eldanex.mongodb.query;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.widgets.LayoutBuilder;

/** The value of a condition row, with toggles for negation and, for text searches, case sensitivity. */
public class ValueEditor extends Composite {
	final Text text;
	final Button notButton, caseButton;

	public ValueEditor(Composite parent, Runnable onChange) {
		super(parent, SWT.NONE);
		setLayout(LayoutBuilder.grid().numColumns(3).margins(0, 0).spacing(2, 0).build());
		notButton = new Button(this, SWT.TOGGLE);
		notButton.setText("not");
		notButton.setToolTipText("Negate this condition");
		text = new Text(this, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setMessage("value");
		caseButton = new Button(this, SWT.TOGGLE);
		caseButton.setText("Aa");
		caseButton.setToolTipText("Case sensitive");
		caseButton.setLayoutData(new GridData());
		// setValue fires this modify listener too, so onChange runs when a value is loaded;
		// setNegated and setCaseSensitive do not, since setSelection sends no Selection event.
		text.addModifyListener(e -> onChange.run());
		notButton.addListener(SWT.Selection, e -> onChange.run());
		caseButton.addListener(SWT.Selection, e -> onChange.run());
	}

	public String getValue() {
		return text.getText();
	}

	public void setValue(String value) {
		// Null becomes empty, as Text.setText rejects null.
		text.setText(value == null ? "" : value);
	}

	public boolean isNegated() {
		return notButton.getSelection();
	}

	public void setNegated(boolean negated) {
		notButton.setSelection(negated);
	}

	public boolean isCaseSensitive() {
		return caseButton.getSelection();
	}

	public void setCaseSensitive(boolean caseSensitive) {
		caseButton.setSelection(caseSensitive);
	}

	/** Shows the case toggle for text searches only. */
	void setTextOptions(boolean shown) {
		caseButton.setVisible(shown);
		((GridData) caseButton.getLayoutData()).exclude = !shown;
	}

	/** Marks the value as one the operator does not take. */
	void setInvalid(boolean invalid) {
		// Null restores the default background.
		text.setBackground(invalid ? getDisplay().getSystemColor(SWT.COLOR_YELLOW) : null);
	}
}
