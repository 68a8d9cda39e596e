package t3.eldanex.gui.navigator;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

import app.eldanex.gui.TargetSelectorBar;
import app.eldanex.gui.TargetSelectorMode;
import t3.utils.tree.TreeNode;

/**
 * The bar of a {@link QueryTargetSelector}: its label, its button, and its menu with the selector's
 * items. The selector passes none of the three optional parts nor the first two flags.
 */
class TargetSelectorWidget extends TargetSelectorBar {
	private final QueryTargetSelector selector;

	TargetSelectorWidget(QueryTargetSelector selector, Composite parent, TargetSelectorMode mode, Supplier<StyledString> label,
			Runnable choose, Object part1, Object part2, Object part3, Consumer<List<TreeNode>> onDrop,
			boolean flag1, boolean flag2, boolean withMenu) {
		super(parent, mode, label, choose, onDrop, withMenu);
		this.selector = selector;
	}

	@Override
	protected void addMenuItems(Menu menu) {
		selector.addMenuItems(menu);
	}
}
