/*
 * Lets the user pick a target node from the open connections for a query, aggregation, SQL query
 * or script, and leaves what is done with it to subclasses. createDialogArea fills a
 * single-selection tree with the connected nodes and preselects the one matching the current
 * target. OK and a double-click both run okPressed. okPressed stores the chosen node for
 * getSelection and dispatches on targetType to one of the abstract capture methods or to
 * showTargetError. The resizable flag and setDialogSize only change the shell if set before it is
 * created.
 */
package t3.eldanex.gui.navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.query.QueryContext;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import t3.utils.tree.BucketNode;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.ObjectTreeContentProvider;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.tree.ViewNode;

/**
 * A dialog showing the open connections as the connection tree does; OK (or a double-click) hands
 * the selected node to the capture method that fits the target type, or shows the type's error.
 */
public abstract class TargetSelectionDialog extends Dialog {
	protected final TargetType targetType;
	protected final QueryContext queryContext;
	protected final CollectionInfo currentTarget;
	private final String dialogId;
	/**
	 * Null until setDialogSize is called; getInitialSize then falls back to the JFace default.
	 */
	private Point size;
	private TreeViewer viewer;
	/**
	 * Written only by okPressed, so it is null before the first OK and after an OK with nothing
	 * selected.
	 */
	private TreeNode selection;

	protected TargetSelectionDialog(Shell parent, String dialogId, boolean resizable, TargetType targetType, QueryContext queryContext,
			CollectionInfo currentTarget) {
		super(parent);
		this.dialogId = dialogId;
		this.targetType = targetType;
		this.queryContext = queryContext;
		this.currentTarget = currentTarget;
		// The shell style has to be set before the shell is created, which is why it is done in
		// the constructor.
		if (resizable)
			setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Only takes effect if called before the shell is created, since JFace reads getInitialSize
	 * when it first sizes the shell.
	 */
	protected void setDialogSize(int width, int height) {
		size = new Point(width, height);
	}

	@Override
	protected Point getInitialSize() {
		return size != null ? size : super.getInitialSize();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setData("dialogId", dialogId);
		new Label(area, SWT.NONE).setText("Choose the target in the open connections:");
		viewer = new TreeViewer(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new ObjectTreeContentProvider(viewer, ObjectTreeContentProvider.FLAG_BUCKETS
				| ObjectTreeContentProvider.FLAG_SYSTEM_NODES | ObjectTreeContentProvider.FLAG_FOLDERS));
		viewer.setLabelProvider(new LabelProvider());
		// Only connection nodes whose connection is not null become roots of the tree.
		List<TreeNode> input = new ArrayList<>();
		for (DatabaseNode node : AppWindow.getInstance().getConnectionTree().getConnectionNodes())
			if (node.getConnection() != null)
				input.add(node);
		viewer.setInput(input);
		// The current target's connection is selected to start with.
		for (TreeNode node : input)
			if (currentTarget != null && node.getConnection() != null && Objects.equals(node.getConnection().getId(), currentTarget.getConnectionId()))
				viewer.setSelection(new StructuredSelection(node), true);
		// A double-click runs the same checks and dispatch as the OK button.
		viewer.addDoubleClickListener(e -> okPressed());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, getOkButtonLabel(), true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected String getOkButtonLabel() {
		return IDialogConstants.OK_LABEL;
	}

	/** The node selected in the dialog's tree, or null. */
	protected TreeNode getSelection() {
		return selection;
	}

	@Override
	protected void okPressed() {
		// The tree is SWT.SINGLE, so the first element is the only one; it is null when nothing is
		// selected.
		Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		selection = element instanceof TreeNode ? (TreeNode) element : null;
		// A node with no connection is rejected here, before the target type is looked at.
		if (selection == null || selection.getConnection() == null) {
			showTargetError();
			return;
		}
		// There is no default branch, so any other target type leaves the dialog as it is;
		// okPressed never calls super.okPressed, so closing is up to the capture methods.
		switch (targetType) {
		case QUERY:
		case AGGREGATION:
			// For example, a selected table or view goes to captureCollectionSelection, a bucket
			// goes to captureDatabaseSelection, and any other node shows the error.
			if (selection instanceof TableNode || selection instanceof ViewNode)
				captureCollectionSelection();
			else if (selection instanceof BucketNode)
				captureDatabaseSelection();
			else
				showTargetError();
			break;
		case SQL_QUERY:
			captureAnySelection();
			// If the capture closed the shell, this is skipped; if the shell is still open
			// afterwards, the error is shown.
			if (getShell() != null && !getShell().isDisposed())
				showTargetError();
			break;
		case SCRIPT:
			captureSelection();
			break;
		}
	}

	protected abstract void showTargetError();

	/** A collection or view. */
	protected abstract void captureCollectionSelection();

	/** Any node of a connection: the server, a database or something in one. */
	protected abstract void captureSelection();

	/** A GridFS bucket. */
	protected abstract void captureDatabaseSelection();

	/** A database, collection or view. */
	protected abstract void captureAnySelection();
}
