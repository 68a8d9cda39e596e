package t3.eldanex.gui.navigator;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.script.ScriptKind;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import t3.utils.ExprListContext;
import app.utils.connman.ConnectionManager;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.nodes.CollectionNode;
import t3.utils.nodes.ContainerNode;
import t3.utils.nodes.DatabaseNode;
import t3.utils.nodes.FolderNode;
import t3.utils.nodes.MetadataNode;
import t3.utils.nodes.ServiceNode;
import t3.utils.nodes.SimpleNode;
import t3.utils.nodes.SpecialCollectionNode;
import t3.utils.nodes.StorageNode;
import t3.utils.nodes.SummaryNode;
import t3.utils.nodes.TreeNode;
import t3.utils.nodes.ViewNode;
import t3.utils.nodes.database.DatabaseModel;

/**
 * Closes with OK only from the capture methods, which set selectedTarget just before closing.
 */
public class SelectQueryTargetDialog extends TargetSelectionDialog {


	ExprListContext kindLabel;
	private CollectionInfo selectedTarget;

	public SelectQueryTargetDialog(Shell parent, TargetType qt,
		QueryContext queryContext, CollectionInfo target) {

		super(parent, "SelectQueryTargetDialog_", true, qt, queryContext, target);
		kindLabel = qt == TargetType.SCRIPT ? ScriptKind.label() : QueryContext.label();
		setDialogSize(650, 463);
		// Starts at -1 so that closing without a capture is never read as OK, which is 0.
		setReturnCode(-1);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(String.format("Select target for %s", kindLabel));
	}

	@Override
	protected String getOkButtonLabel() {
		return "&Select";
	}

	@Override
	protected void showTargetError() {
		if (targetType == TargetType.SQL_QUERY) {
			MessageDialogs.showError(getShell(),
				String.format("Error selecting target for %s", kindLabel),
				String.format("The selected target cannot be applied to this %s. Please select a " +
				"database, collection, or view in the connection tree and try again.", kindLabel));
		} else if (targetType == TargetType.SCRIPT) {
			MessageDialogs.showError(getShell(),
				String.format("Error opening %s", kindLabel),
				String.format("The selected target cannot be applied to this %s. Please select a " +
				"server, database, collection, or view in the connection tree and try again.", kindLabel));
		} else if (targetType == TargetType.QUERY || targetType == TargetType.AGGREGATION) {
			MessageDialogs.showError(getShell(),
				String.format("Error opening %s", kindLabel),
				String.format("The selected target cannot be applied to this %s. Please select a " +
				"collection or view in the connection tree and try again.", kindLabel));
		}
	}


	@Override
	protected void captureCollectionSelection() {

		TreeNode node = getSelection();

		if (node instanceof CollectionNode) {
			CollectionNode collectionNode = (CollectionNode)node;
			// A disabled node returns without closing, so the dialog stays open with its earlier
			// target.
			if (collectionNode.isDisabled()) {
				return;
			}
			selectedTarget = new CollectionInfo(collectionNode.getConnection().getId(),
					collectionNode.getCollection(), collectionNode.getName());
		} else if (getSelection() instanceof ViewNode) {
			ViewNode viewNode = (ViewNode)getSelection();
			if (viewNode.isDisabled()) {
				return;
			}
			selectedTarget = new CollectionInfo(viewNode.getConnection().getId(),
				viewNode.getCollection(), viewNode.getName());
		}

		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureSelection() {
		// Every branch fills only the collection slot; the last field of the target is always null
		// here.
		ConnectionManager cm = getSelection().getConnection();

		String collectionName = null;

		if (getSelection() instanceof CollectionNode) {
			collectionName = ((CollectionNode) getSelection()).getCollection();
		} else if (getSelection() instanceof ViewNode) {
			collectionName = ((ViewNode) getSelection()).getCollection();
		} else if (getSelection() instanceof SimpleNode) {
			collectionName = getSelection().getName();

		} else if (getSelection() instanceof DatabaseNode) {
			DatabaseNode dn = (DatabaseNode) getSelection();

			// prefer a child named "test", else the first listed one
			if (dn.findChild("test") != null) {
				collectionName = "test";
			} else {
				List<SimpleNode> collections = dn.getCollections();
				if (collections.size() > 0) {
					collectionName = collections.get(0).getName();
				}
			}
		} else if (getSelection() instanceof FolderNode) {
			// The folder's grandparent must be a DatabaseNode or the cast fails; the same "test"
			// rule then applies.
			DatabaseNode dn = (DatabaseNode) getSelection().getParent().getParent();

			if (dn.findChild("test") != null) {
				collectionName = "test";
			} else {
				List<SimpleNode> collections = dn.getCollections();
				if (collections.size() > 0) {
					collectionName = collections.get(0).getName();
				}
			}
		} else if (getSelection() instanceof DatabaseModel) {
			collectionName = ((DatabaseModel) getSelection()).getCollection();

		} else if (getSelection() instanceof ContainerNode) {
			ContainerNode node = (ContainerNode) getSelection();
			if (node.getDatabase() != null) {
				// A container stores its database name in the collection slot; the slot stays null
				// when there is no database.
				collectionName = node.getDatabase().getName();
			}

		} else if (getSelection() instanceof StorageNode) {
			collectionName = ((StorageNode) getSelection()).getCollection();

		} else if (getSelection() instanceof ServiceNode) {
			collectionName = ((ServiceNode) getSelection()).getCollection();

		} else if (getSelection() instanceof MetadataNode) {
			collectionName = ((MetadataNode) getSelection()).getCollection();
		} else if (getSelection() instanceof SummaryNode) {
			collectionName = ((SummaryNode) getSelection()).getCollection();
		}

		// A node that matches no branch still closes with OK, with a null collection name.
		selectedTarget = new CollectionInfo(cm.getId(), collectionName, null);
		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureDatabaseSelection() {

		// The selection must be a SpecialCollectionNode or this cast throws.
		SpecialCollectionNode gridFSNode = (SpecialCollectionNode) getSelection();

		if (gridFSNode.isDisabled()) {
			return;
		}

		selectedTarget = new CollectionInfo(gridFSNode.getConnection().getId(),
			gridFSNode.getCollection(), gridFSNode.getName());
		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureAnySelection() {
		if (getSelection() instanceof CollectionNode || getSelection() instanceof ViewNode) {
			// The cast requires the collection or view node to be a SpecialCollectionNode.
			SpecialCollectionNode collectionNode = (SpecialCollectionNode) getSelection();
			if (collectionNode.isDisabled()) {
				return;
			}
			selectedTarget = new CollectionInfo(collectionNode.getConnection().getId(),
				collectionNode.getCollection(), collectionNode.getName());

		} else if (getSelection() instanceof DatabaseModel) {
			DatabaseModel n = (DatabaseModel) getSelection();
			selectedTarget = new CollectionInfo(n.getConnection().getId(), n.getCollection(), null);

		} else if (getSelection() instanceof SimpleNode) {
			SimpleNode n = (SimpleNode) getSelection();
			selectedTarget = new CollectionInfo(n.getConnection().getId(), n.getName(), null);
		} else {
			// Any other node closes nothing and keeps the dialog open.
			return;
		}

		setReturnCode(OK);
		close();
	}



	/**
	 * Null until one of the capture methods succeeds.
	 */
	public CollectionInfo getSelectedTarget() {
		return this.selectedTarget;
	}

}
