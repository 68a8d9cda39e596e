package app.eldanex.gui;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import t3.utils.tree.TreeNode;

/**
 * A bar that shows a value (a label the owner computes) and runs an action when the label or its
 * button is clicked; its menu button offers the action and the owner's menu items, and tree nodes
 * dropped on it go to the drop handler.
 */
public class TargetSelectorBar {
	static final int HOVER_DELAY = 500;

	/** Read by the hover tooltip each time the mouse enters the label. */
	String tooltipText;
	/** Run by the label, the button and the menu's first item. */
	final Runnable action;

	private final Composite control;
	private final CLabel label;
	private final Button button;
	private final Supplier<StyledString> labelSupplier;
	private TargetSelectorMode mode;
	private Menu menu;
	private String value;

	protected TargetSelectorBar(Composite parent, TargetSelectorMode mode, Supplier<StyledString> labelSupplier, Runnable action,
			Consumer<List<TreeNode>> dropHandler, boolean withMenu) {
		this.labelSupplier = labelSupplier;
		this.action = action;
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(withMenu ? 3 : 2, false);
		layout.marginHeight = 0;
		control.setLayout(layout);
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label = new CLabel(control, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label.addMouseListener(new RunnableMouseAdapter(this, action));
		label.addMouseTrackListener(new TooltipHoverListener(this, label, HOVER_DELAY));
		button = new Button(control, SWT.PUSH);
		button.addSelectionListener(new RunnableSelectionAdapter(this));
		if (withMenu) {
			Button menuButton = new Button(control, SWT.ARROW | SWT.DOWN);
			menuButton.addListener(SWT.Selection, e -> {
				if (menu == null) {
					menu = new Menu(control);
					MenuItem choose = new MenuItem(menu, SWT.PUSH);
					choose.setText("Choose target...");
					choose.addSelectionListener(new RunnableSelectionListener(this));
					addMenuItems(menu);
				}
				Point at = menuButton.toDisplay(0, menuButton.getSize().y);
				menu.setLocation(at);
				menu.setVisible(true);
			});
		}
		if (dropHandler != null) {
			DropTarget drop = new DropTarget(control, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
			drop.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
			drop.addDropListener(new DropTargetAdapter() {
				@Override
				public void drop(DropTargetEvent event) {
					if (LocalSelectionTransfer.getTransfer().getSelection() instanceof IStructuredSelection) {
						List<?> list = ((IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection()).toList();
						if (list.stream().allMatch(TreeNode.class::isInstance))
							dropHandler.accept(list.stream().map(TreeNode.class::cast).toList());
					}
				}
			});
		}
		setMode(mode);
	}

	/** Adds the owner's items to the bar's menu, below the first one. */
	protected void addMenuItems(Menu menu) {
	}

	public Shell getShell() {
		return control.getShell();
	}

	public Composite getControl() {
		return control;
	}

	public void setMode(TargetSelectorMode mode) {
		this.mode = mode;
		button.setText(mode == TargetSelectorMode.CHANGE_TARGET ? "Change..." : "Select...");
		control.layout(true);
	}

	public TargetSelectorMode getMode() {
		return mode;
	}

	/** Shows the value: the label is computed again and the tooltip follows it. */
	public void setValue(String value) {
		this.value = value;
		StyledString text = labelSupplier.get();
		label.setText(text.getString());
		tooltipText = value == null ? text.getString() : text.getString() + "\n(" + value + ")";
		control.layout(true);
	}

	public String getValue() {
		return value;
	}
}
