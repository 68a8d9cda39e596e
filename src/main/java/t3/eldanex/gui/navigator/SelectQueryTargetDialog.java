/*
 * A dialog that turns the node picked in a connection tree into a CollectionInfo of connection id,
 * database name and collection name. The base dialog decides which capture method runs. Each
 * capture method reads a different set of node types, fills selectedTarget, sets the return code
 * to OK and closes. Until a capture fills it, selectedTarget stays null. QueryTargetSelector
 * treats a null target as no target.
 */
package t3.eldanex.gui.navigator;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.script.ScriptKind;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import t3.utils.QueryKindLabel;
import app.utils.connman.ConnectionManager;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.tree.BucketNode;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.IndexEntryNode;
import t3.utils.tree.IndexFolder;
import t3.utils.tree.ProcedureNode;
import t3.utils.tree.SchemaItemNode;
import t3.utils.tree.SchemaNode;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.tree.ViewNode;
import t3.utils.tree.nodes.DatabaseModel;

public class SelectQueryTargetDialog extends TargetSelectionDialog {


	QueryKindLabel kindLabel;
	private CollectionInfo selectedTarget;

	public SelectQueryTargetDialog(Shell parent, TargetType qt,
		QueryContext queryContext, CollectionInfo target) {

		super(parent, "SelectQueryTargetDialog_", true, qt, queryContext, target);
		// Chooses the label used in the title and in the error texts: the script label for script
		// targets, otherwise the query label.
		kindLabel = qt == TargetType.SCRIPT ? ScriptKind.label() : QueryContext.label();
		setDialogSize(650, 463);
		// -1 differs from OK (0), so dismissing the dialog without any capture method running does
		// not count as a selection.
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
		// Each target type lists the node kinds it accepts. For any other type, no error dialog is
		// shown.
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

		// Only table and view nodes set a target here. For any other node, selectedTarget keeps
		// its earlier value, possibly null, and the dialog still closes with OK.
		if (node instanceof TableNode) {
			TableNode collectionNode = (TableNode)node;
			selectedTarget = new CollectionInfo(collectionNode.getConnection().getId(),
					collectionNode.getDatabaseName(), collectionNode.getName());
		} else if (getSelection() instanceof ViewNode) {
			ViewNode viewNode = (ViewNode)getSelection();
			selectedTarget = new CollectionInfo(viewNode.getConnection().getId(),
				viewNode.getDatabaseName(), viewNode.getName());
		}

		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureSelection() {
		// Only the connection and database parts are filled here; the collection part is always
		// null. The database name depends on the selected node type, and stays null for types not
		// listed below.
		ConnectionManager cm = getSelection().getConnection();

		String collectionName = null;

		if (getSelection() instanceof TableNode) {
			collectionName = ((TableNode) getSelection()).getDatabaseName();
		} else if (getSelection() instanceof ViewNode) {
			collectionName = ((ViewNode) getSelection()).getDatabaseName();
		} else if (getSelection() instanceof SchemaNode) {
			collectionName = getSelection().getName();

		} else if (getSelection() instanceof DatabaseNode) {
			DatabaseNode dn = (DatabaseNode) getSelection();

			// prefer a child named "test", else the first listed one
			if (dn.getSchemas().stream().anyMatch(s -> "test".equals(s.getName()))) {
				collectionName = "test";
			} else {
				List<SchemaNode> collections = dn.getSchemas();
				if (collections.size() > 0) {
					collectionName = collections.get(0).getName();
				}
			}
		} else if (getSelection() instanceof DatabaseModel) {
			// A DatabaseModel is taken to sit two levels below its DatabaseNode. That grandparent
			// gets the same choice as a directly selected DatabaseNode: for schemas [admin, test]
			// it picks "test", and for [admin, local] it picks "admin".
			DatabaseNode dn = (DatabaseNode) getSelection().getParent().getParent();

			if (dn.getSchemas().stream().anyMatch(s -> "test".equals(s.getName()))) {
				collectionName = "test";
			} else {
				List<SchemaNode> collections = dn.getSchemas();
				if (collections.size() > 0) {
					collectionName = collections.get(0).getName();
				}
			}
		} else if (getSelection() instanceof IndexFolder) {
			IndexFolder node = (IndexFolder) getSelection();
			// An index folder without a schema leaves the database part null.
			if (node.getSchema() != null) {
				collectionName = node.getSchema().getName();
			}

		} else if (getSelection() instanceof BucketNode) {
			collectionName = ((BucketNode) getSelection()).getDatabaseName();

		} else if (getSelection() instanceof ProcedureNode) {
			collectionName = ((ProcedureNode) getSelection()).getDatabaseName();

		} else if (getSelection() instanceof IndexEntryNode) {
			collectionName = ((IndexEntryNode) getSelection()).getDatabaseName();
		} else if (getSelection() instanceof SchemaItemNode) {
			collectionName = ((SchemaItemNode) getSelection()).getDatabaseName();
		}

		// Example: a TableNode on connection c1 with database sales gives (c1, sales, null).
		selectedTarget = new CollectionInfo(cm.getId(), collectionName, null);
		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureDatabaseSelection() {

		// The selection must be a SchemaItemNode or this cast throws.
		SchemaItemNode gridFSNode = (SchemaItemNode) getSelection();


		// The connection, the database and the node's own name become the three parts.
		selectedTarget = new CollectionInfo(gridFSNode.getConnection().getId(),
			gridFSNode.getDatabaseName(), gridFSNode.getName());
		setReturnCode(OK);
		close();
	}

	@Override
	protected void captureAnySelection() {
		// Tables and views give all three parts, and a schema node gives its connection and its
		// name as the database. Any other selection returns without closing, so the dialog stays
		// open.
		if (getSelection() instanceof TableNode || getSelection() instanceof ViewNode) {
			// The cast requires the collection or view node to be a SchemaItemNode.
			SchemaItemNode collectionNode = (SchemaItemNode) getSelection();
			selectedTarget = new CollectionInfo(collectionNode.getConnection().getId(),
				collectionNode.getDatabaseName(), collectionNode.getName());

		} else if (getSelection() instanceof SchemaNode) {
			SchemaNode n = (SchemaNode) getSelection();
			selectedTarget = new CollectionInfo(n.getConnection().getId(), n.getName(), null);
		} else {
			return;
		}

		setReturnCode(OK);
		close();
	}



	public CollectionInfo getSelectedTarget() {
		return this.selectedTarget;
	}

}
