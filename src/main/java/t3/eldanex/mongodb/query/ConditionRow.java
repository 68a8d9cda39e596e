/*
 * One condition line of the query builder: drag handle, include toggle, field combo, operator
 * combo, value control and delete toolbar, with a Duplicate/Remove menu. The value control is
 * swapped by createValueEditor as the operator changes: a true/false combo for EXISTS, otherwise a
 * ValueEditor whose negation and case flags carry over. Each edit goes through changed, which
 * marks the value invalid, refreshes the root's run button and notifies the group's callbacks and
 * state listeners. toQuery renders the row as a query fragment, and toStateDocument and readState
 * save and restore field, operator, value, include state and editor flags.
 */
package t3.eldanex.mongodb.query;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.TriState;
import t3.utils.gui.icons.IconType;
import t3.utils.gui.icons.Icons;
import t3.utils.state.Params;
import t3.utils.state.StateDocument;
import t3.utils.widgets.ControlUtils;
import t3.utils.widgets.IncludeButton;
import t3.utils.widgets.LayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;

/**
 * One condition of a query group: a field, an operator and a value, with a toggle that includes it in
 * the query. Inside an element match a row may stand for the array element itself.
 */
public class ConditionRow extends QueryItem {
	/** The field name of a row that tests the array element itself. */
	static final String ELEMENT_NAME = "<Array Element>";

	final Combo fieldCombo;
	final Combo operatorCombo;
	/**
	 * Either a Combo (EXISTS) or a ValueEditor, replaced whenever the operator crosses that line,
	 * so callers test its type each time.
	 */
	Control valueEditor;
	private final IncludeButton includeButton;
	/**
	 * Kept equal to Operator.values()[operatorCombo index], since the combo's items are added in
	 * values() order.
	 */
	private Operator operator = Operator.EQUALS;
	private boolean arrayElement;
	private FieldCompletion completion;

	public static ConditionRow create(Composite parent, QueryGroup group) {
		return create(parent, group, null);
	}

	public static ConditionRow create(Composite parent, QueryGroup group, QueryCondition condition) {
		ConditionRow row = new ConditionRow(parent, group);
		if (condition != null) {
			// The field is set before setState, whose resetFields then reports the complete row as
			// changed.
			if (condition.getField() != null)
				row.setFieldText(condition.getField().getPath());
			row.setState(condition);
		}
		return row;
	}

	/** Restores a row from its state. */
	ConditionRow(StateMap map, Params p) {
		this((Composite) p.get("parent"), (QueryGroup) p.get("container"));
		initState();
	}

	private ConditionRow(Composite parent, QueryGroup group) {
		super(parent, SWT.NONE, group);
		// Six columns: move icon, include toggle, field, operator, value control and delete
		// toolbar.
		setLayout(LayoutBuilder.grid().numColumns(6).margins(0, 0).spacing(5, -1).build());

		Label moveIcon = new Label(this, SWT.NONE);
		moveIcon.setImage(Icons.get(IconType.Move));
		moveIcon.setToolTipText("Drag this icon to move this condition");
		DragSource drag = new DragSource(moveIcon, DND.DROP_MOVE | DND.DROP_COPY);
		drag.setTransfer(TextTransfer.getInstance());
		drag.addDragListener(new GroupDragListener(group, () -> this));

		includeButton = new IncludeButton(this);
		includeButton.setToolTipText("Include this condition");
		// Any state but FALSE counts as included; the parent group then recomputes its own include
		// state from its members.
		includeButton.addStateListener(state -> {
			setIncluded(state != TriState.FALSE);
			parentGroup.refreshInclude();
		});

		fieldCombo = (Combo) WidgetFactory.ARRAY_COMBO.create(this);
		fieldCombo.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).widthHint(150, -1).build());
		fieldCombo.addModifyListener(e -> changed());
		fieldCombo.addListener(SWT.FocusIn, e -> updateCompletion());

		operatorCombo = (Combo) WidgetFactory.OPERATOR_COMBO.create(this);
		for (Operator op : Operator.values())
			operatorCombo.add(op.getLabel());
		operatorCombo.select(0);
		operatorCombo.addListener(SWT.Selection, e -> {
			operator = Operator.values()[operatorCombo.getSelectionIndex()];
			resetFields();
		});

		ToolBar bar = (ToolBar) WidgetFactory.DELETE_BAR.create(this);
		ToolItem delete = new ToolItem(bar, SWT.PUSH);
		delete.setImage(Icons.get(IconType.Delete));
		delete.setToolTipText("Remove this condition");
		delete.addSelectionListener(new DeleteListener(this));

		Menu menu = new Menu(this);
		MenuItem duplicate = new MenuItem(menu, SWT.PUSH);
		duplicate.setText("Duplicate Condition");
		duplicate.addListener(SWT.Selection, e -> parentGroup.appendCondition(this));
		MenuItem remove = new MenuItem(menu, SWT.PUSH);
		remove.setText("Remove Condition");
		remove.addSelectionListener(new DeleteListener(this));
		setMenu(menu);
		moveIcon.setMenu(menu);

		// The toolbar was created before the value control, so it is moved back after it to keep
		// the value in the fifth column and the delete button last.
		createValueEditor("");
		bar.moveBelow(valueEditor);
		// Rows created under an element match get the array element as a field choice.
		if (group.hasElemMatchAncestor())
			markArrayElement();
	}

	/** The value control of the operator: true or false for EXISTS, else a {@link ValueEditor}. */
	private void createValueEditor(String value) {
		// Flags are read from the old editor before it is replaced, so switching between
		// non-EXISTS operators keeps them; coming from the EXISTS combo they start false.
		boolean negated = false, caseSensitive = false;
		if (valueEditor instanceof ValueEditor) {
			negated = ((ValueEditor) valueEditor).isNegated();
			caseSensitive = ((ValueEditor) valueEditor).isCaseSensitive();
		}
		Control old = valueEditor;
		if (operator == Operator.EXISTS) {
			Combo combo = (Combo) WidgetFactory.OPERATOR_COMBO.create(this);
			combo.setItems("true", "false");
			// Any value other than "false" shows as "true".
			combo.setText(value.equals("false") ? "false" : "true");
			combo.addListener(SWT.Selection, e -> changed());
			valueEditor = combo;
		} else {
			ValueEditor editor = new ValueEditor(this, this::changed);
			editor.setValue(value);
			editor.setNegated(negated);
			editor.setCaseSensitive(caseSensitive);
			editor.setTextOptions(operator.isText());
			valueEditor = editor;
		}
		valueEditor.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).widthHint(200, -1).build());
		// The new control is last among the children; moving it above the old one puts it in the
		// old grid slot before the old one is disposed.
		if (old != null) {
			valueEditor.moveAbove(old);
			old.dispose();
		}
	}

	/** Makes the value control fit the operator, keeping the value, and reports the change. */
	public void resetFields() {
		// The control is rebuilt only when entering or leaving EXISTS; e.g. EQUALS with "false"
		// switched to EXISTS carries "false" into the combo, while EQUALS to another text operator
		// only updates the text options.
		boolean wantsCombo = operator == Operator.EXISTS;
		if (wantsCombo != (valueEditor instanceof Combo))
			createValueEditor(getValueText());
		else if (valueEditor instanceof ValueEditor)
			((ValueEditor) valueEditor).setTextOptions(operator.isText());
		layout(true, true);
		parentGroup.layout(true, true);
		changed();
	}

	private void changed() {
		// Listeners can fire while the row or its group is being disposed, or before a group
		// exists.
		if (isDisposed() || parentGroup == null || parentGroup.isDisposed())
			return;
		if (valueEditor instanceof ValueEditor)
			((ValueEditor) valueEditor).setInvalid(isInvalid());
		QueryGroup root = getRootGroup();
		if (root != null && root.isRoot())
			root.updateRunButton();
		parentGroup.getCallbacks().notifyChanged();
		notifyStateChanged();
	}

	/** Field name proposals while typing, when the builder's setting has them on. */
	private void updateCompletion() {
		if (completion != null)
			completion.dispose();
		// A null setting counts as off; the old completion is disposed first so at most one is
		// attached, built from the combo's current items.
		completion = Boolean.TRUE.equals(getRootGroup().isFieldProposalsOn()) ? new FieldCompletion(fieldCombo, fieldCombo.getItems()) : null;
	}

	public QueryCondition getState() {
		// Carries only the operator; the field is left null.
		return new QueryCondition(null, operator);
	}

	/** Takes the condition's operator. */
	public void setState(QueryCondition condition) {
		// A null operator falls back to EQUALS; select by ordinal relies on the combo holding
		// values() in order.
		operator = condition.getOperator() == null ? Operator.EQUALS : condition.getOperator();
		operatorCombo.select(operator.ordinal());
		resetFields();
	}

	public String getFieldText() {
		return fieldCombo.getText();
	}

	public void setFieldText(String text) {
		fieldCombo.setText(text);
	}

	public String getValueText() {
		if (valueEditor instanceof ValueEditor)
			return ((ValueEditor) valueEditor).getValue();
		return valueEditor instanceof Combo ? ((Combo) valueEditor).getText() : "";
	}

	public void setValueText(String text) {
		if (valueEditor instanceof ValueEditor)
			((ValueEditor) valueEditor).setValue(text);
		else if (valueEditor instanceof Combo)
			((Combo) valueEditor).setText(text);
	}

	public void addFieldOption(String field) {
		if (fieldCombo.indexOf(field) < 0)
			fieldCombo.add(field);
	}

	/** A new row with no condition: its field name is left empty to be chosen. */
	public void markPlaceholder() {
		fieldCombo.setText("");
		fieldCombo.setToolTipText("Choose or type a field name");
	}

	public void focusField() {
		if (!fieldCombo.isDisposed())
			fieldCombo.setFocus();
	}

	public boolean isArrayElement() {
		return arrayElement;
	}

	/** The row stands inside an element match: the array element itself becomes a choice of field. */
	public void markArrayElement() {
		arrayElement = true;
		// Put at index 0 so the element choice comes first; the check avoids a duplicate entry.
		if (fieldCombo.indexOf(ELEMENT_NAME) < 0)
			fieldCombo.add(ELEMENT_NAME, 0);
	}

	public void clearArrayElement() {
		arrayElement = false;
		if (fieldCombo.indexOf(ELEMENT_NAME) >= 0)
			fieldCombo.remove(ELEMENT_NAME);
	}

	public boolean isPlaceholderName() {
		return ELEMENT_NAME.equals(getFieldText());
	}

	@Override
	public boolean isEmpty() {
		return getFieldText().trim().isEmpty();
	}

	@Override
	public TriState getIncludeState() {
		// A disposed toggle reads as excluded.
		return ControlUtils.isDisposed(includeButton) ? TriState.FALSE : includeButton.getState();
	}

	@Override
	public void setIncluded(boolean included) {
		includeButton.setState(included ? TriState.TRUE : TriState.FALSE);
		// Disables whichever value control is current along with both combos.
		for (Control c : new Control[] { fieldCombo, operatorCombo, valueEditor })
			c.setEnabled(included);
	}

	@Override
	public String getFieldName() {
		return isEmpty() ? null : getFieldText().trim();
	}

	/**
	 * The condition as query text: {@code field: value} for a plain equality, else
	 * {@code field: { $op: value }}; a row for the array element gives the operator expression alone.
	 */
	@Override
	public String toQuery() {
		// Rows with no field give an empty fragment.
		if (isDisposed() || isEmpty())
			return "";
		String value = getValueText();
		boolean negated = valueEditor instanceof ValueEditor && ((ValueEditor) valueEditor).isNegated();
		boolean caseSensitive = valueEditor instanceof ValueEditor && ((ValueEditor) valueEditor).isCaseSensitive();
		// Only non-negated EQUALS uses the short form: field "age" with value 5 gives the quoted
		// key, ": " and operator.toValue("5"); negating it switches to the braced operator form.
		boolean plain = operator == Operator.EQUALS && !negated;
		if (isPlaceholderName())
			return plain ? "$eq: " + operator.toValue(value) : operator.toExpression(value, negated, caseSensitive);
		String key = JsonUtil.quoteKey(getFieldText().trim());
		return plain ? key + ": " + operator.toValue(value) : key + ": { " + operator.toExpression(value, negated, caseSensitive) + " }";
	}

	@Override
	protected boolean isInvalid() {
		// Empty and excluded rows are never marked invalid, whatever their value.
		return !isEmpty() && getIncludeState() != TriState.FALSE && !operator.isValid(getValueText());
	}

	@Override
	void clearState() {
		if (valueEditor instanceof ValueEditor)
			((ValueEditor) valueEditor).setInvalid(false);
	}

	/** Offers the fields of the group: those of its array inside an element match. */
	@Override
	public void refreshArrays() {
		// setItems replaces the combo's text, so the typed text is saved and restored, and the
		// element choice, dropped by setItems, is added again at 0.
		String text = fieldCombo.getText();
		fieldCombo.setItems(parentGroup.getFieldSuggestions());
		if (arrayElement)
			fieldCombo.add(ELEMENT_NAME, 0);
		fieldCombo.setText(text);
	}

	@Override
	public StateDocument toStateDocument() {
		StateMap map = new StateMap();
		map.put("field", getFieldText());
		map.put("operator", operator.name());
		map.put("value", getValueText());
		// Stored as a boolean, so any state other than FALSE is saved as true.
		map.put("included", getIncludeState() != TriState.FALSE);
		if (valueEditor instanceof ValueEditor) {
			map.put("negated", ((ValueEditor) valueEditor).isNegated());
			map.put("caseSensitive", ((ValueEditor) valueEditor).isCaseSensitive());
		}
		return map;
	}

	@Override
	public void readState(StateDocument state) {
		// setState comes first because it may rebuild the value control; the value and flags then
		// go into the current control. A missing or unknown operator name makes valueOf throw.
		setState(new QueryCondition(null, Operator.valueOf((String) state.get("operator"))));
		setFieldText((String) state.get("field"));
		setValueText((String) state.get("value"));
		if (valueEditor instanceof ValueEditor) {
			((ValueEditor) valueEditor).setNegated(Boolean.TRUE.equals(state.get("negated")));
			((ValueEditor) valueEditor).setCaseSensitive(Boolean.TRUE.equals(state.get("caseSensitive")));
		}
		// Only an explicit false excludes the row; a missing key restores it as included.
		setIncluded(!Boolean.FALSE.equals(state.get("included")));
	}
}
