package t3.common.ui.selection;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.LayoutDataBuilder;
import t3.utils.ui.WidgetFactory;

/**
 * A list of items to check or uncheck, under a tool bar that checks or unchecks them all. Each item
 * keeps whether it is checked; {@link #refreshSelection()} runs after each change of the checks.
 */
public class CheckboxSelectionComposite<T extends CheckboxSelectionComposite.Item> extends Composite {

	/** An item of the list: the name it shows, and whether it is checked. */
	public interface Item {
		String getFieldName();

		boolean isChecked();

		void setChecked(boolean checked);
	}

	protected final List<T> items;
	protected CheckboxTableViewer viewer;
	protected ToolItem checkAllButton;
	protected ToolItem uncheckAllButton;
	private Label summary;

	public CheckboxSelectionComposite(Composite parent, List<T> items) {
		super(parent, SWT.NONE);
		this.items = items;
		setLayout(GridLayoutBuilder.create().numColumns(1).margins(0, 0).build());
		createContents(this);
		refresh();
	}

	/** The tool bar, the list, then the body below it. */
	public void createContents(Composite parent) {
		createToolBar(parent);
		viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
		viewer.getTable().setLayoutData(LayoutDataBuilder.create().grab(true, true).build());
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((Item) element).getFieldName();
			}
		});
		viewer.setInput(items);
		viewer.addCheckStateListener(e -> {
			((Item) e.getElement()).setChecked(e.getChecked());
			refreshSelection();
			enableActionButtons();
		});
		createBody(parent);
	}

	/** Below the list: how many items are checked. */
	public void createBody(Composite parent) {
		summary = new Label(parent, SWT.NONE);
		summary.setLayoutData(LayoutDataBuilder.create().grab(true, false).build());
	}

	public void createToolBar(Composite parent) {
		fillToolBar((ToolBar) WidgetFactory.TOOL_BAR.create(createToolBarArea(parent)));
	}

	/** The row above the list that holds the tool bar. */
	protected Composite createToolBarArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(GridLayoutBuilder.create().numColumns(1).margins(0, 0).build());
		area.setLayoutData(LayoutDataBuilder.create().grab(true, false).build());
		return area;
	}

	/** Check all and Uncheck all. */
	protected void fillToolBar(ToolBar toolBar) {
		checkAllButton = addCheckItem(toolBar, "Check all", true);
		uncheckAllButton = addCheckItem(toolBar, "Uncheck all", false);
	}

	private ToolItem addCheckItem(ToolBar toolBar, String text, boolean checked) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, e -> {
			items.forEach(i -> i.setChecked(checked));
			refresh();
			refreshSelection();
		});
		return item;
	}

	/** Check all is enabled while an item is unchecked, Uncheck all while one is checked. */
	public void enableActionButtons() {
		checkAllButton.setEnabled(items.stream().anyMatch(i -> !i.isChecked()));
		uncheckAllButton.setEnabled(items.stream().anyMatch(Item::isChecked));
	}

	/** Shows the items' checks again. */
	public void refresh() {
		if (viewer != null) {
			viewer.refresh();
			viewer.setCheckedElements(items.stream().filter(Item::isChecked).toArray());
		}
		enableActionButtons();
	}

	/** After the checks changed: the count below the list. */
	public void refreshSelection() {
		if (summary != null && !summary.isDisposed())
			summary.setText(getCheckedNames().size() + " of " + items.size() + " checked");
	}

	/** The names of the checked items, in the list's order. */
	public List<String> getCheckedNames() {
		return items.stream().filter(Item::isChecked).map(Item::getFieldName).toList();
	}
}
