/*
 * Wraps a target selector bar that lets the user pick the connection, database and collection a
 * query or script runs against. The current choice lives in target, and setTarget is where it
 * changes. setTarget switches the bar between select and change mode and pushes the new value to
 * it. Picks come from the choose dialog, from a single selected source node, or from the remove
 * menu item, which clears the target. Setting the target type clears the target as well.
 */
package t3.eldanex.gui.navigator;

import java.util.List;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import app.eldanex.gui.TargetSelectorBar;
import app.eldanex.gui.TargetSelectorMode;
import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import app.utils.connman.ConnectionInfo;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.swt.ControlUtils;

public class QueryTargetSelector {

	private final TargetSelectorBar selector;

	/**
	 * All parts start as null, so createTargetLabel shows the "Select target collection" prompt
	 * until a target is chosen.
	 */
	private CollectionInfo target = new CollectionInfo(null, null, null);
	private TargetType targetType;
	private QueryContext context;
	private MenuItem removeItem;


	public QueryTargetSelector(Composite parent, QueryContext context) {
		this.selector = new TargetSelectorWidget(this, parent, TargetSelectorMode.SELECT_TARGET,
			() -> createTargetLabel(),
			() -> this.chooseTarget(),
			null, null, null,
			this::onSourceSelected, false, false, true);

		// The selector must already be assigned here, because setTargetType ends in setTarget,
		// which calls the selector.
		this.setTargetType(TargetType.QUERY);
		this.context = context;

	}

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
		// removeItem exists only after addMenuItems has run, so its label is updated only when the
		// item is present and usable.
		if (ControlUtils.isUsable(this.removeItem)) {
			this.removeItem.setText(targetType == TargetType.SCRIPT ? "Remove script target" : "Remove query target");
		}
		// Any previous target is cleared whenever the type is set, including this initial call
		// from the constructor.
		this.setTarget((CollectionInfo)null);
	}

	protected void addMenuItems(Menu menu) {
		this.removeItem = new MenuItem(menu, SWT.NONE);
		this.removeItem.setText(targetType == TargetType.SCRIPT ? "Remove script target" : "Remove query target");
		this.removeItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> this.setTarget((CollectionInfo)null)));

	}

	/**
	 * Builds a breadcrumb such as "Main > sales > orders". The database part is added only when it
	 * is non-null, and the collection part only after a database. If the registry does not know
	 * the connection id, the first part reads "Connection not available".
	 */
	private StyledString createTargetLabel() {
		if (this.target.getConnectionId() != null) {
			ConnectionInfo resource =
				ServerRegistry.getInstance().findById(this.target.getConnectionId());

			StyledString targetString = resource == null ?
					new StyledString("Connection not available") :
					new StyledString(resource.getName());

			if (this.target.getDatabaseName() != null) {
				targetString.append(" > ");
				targetString.append(this.target.getDatabaseName());

				if (this.target.getCollectionName() != null) {
					targetString.append(" > ");
					targetString.append(this.target.getCollectionName());

				}
			}
			return targetString;
		}
		return new StyledString("Select target collection");
	}

	private void chooseTarget() {
		SelectQueryTargetDialog dialog = new SelectQueryTargetDialog(this.selector.getShell(),
			this.targetType, this.context, this.target);

		// Any return code other than 0 (OK) leaves the current target unchanged.
		if (dialog.open() != 0) {
			return;
		}

		this.setTarget(dialog.getSelectedTarget());
	}


	private void onSourceSelected(List<TreeNode> nodes) {
		// Only a single selected node is handled; empty and multi-node selections are ignored
		// without a message.
		if (nodes.size() != 1) {
			return;
		}

		TreeNode node = nodes.get(0);
		if (node instanceof TableNode) {
			TableNode collectionNode = (TableNode) node;
			ConnectionManager conn = collectionNode.getConnection();
			String collectionName = collectionNode.getDatabaseName();
			String viewName = node.getName();

			// The database name fills the second slot and the node's own name fills the third,
			// matching the database > collection order of the label.
			this.setTarget(new CollectionInfo(conn.getId(), collectionName, viewName));

		} else {
			MessageDialogs.showError(this.selector.getShell(), "Invalid Import Source", "Selected source must be a collection node");
		}

	}

	public void setTarget(CollectionInfo target) {

		// A target without a connection id counts as no target. It is replaced by a fresh empty
		// CollectionInfo, so getTarget never returns null.
		if (target == null || target.getConnectionId() == null) {
			this.target = new CollectionInfo();
			this.selector.setMode(TargetSelectorMode.SELECT_TARGET);
		} else {
			this.target = target;
			this.selector.setMode(TargetSelectorMode.CHANGE_TARGET);
		}

		this.selector.setValue(this.target.getValue());
	}

	public CollectionInfo getTarget() {
		return target;
	}


}
