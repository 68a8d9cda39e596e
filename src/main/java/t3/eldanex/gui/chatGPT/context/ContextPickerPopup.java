/*
 * The constructor builds a resizable shell with two tabs: Collections holds a filter box above a
 * Selector tree, and Filter Fields starts empty and is rebuilt by refreshContent for the
 * collection then chosen. The tree's ViewerFilter reads the filter box's text on every refresh, so
 * each edit narrows the tree and re-expands it. Add, Enter or space passes the chosen
 * ContextSelection to the shared AiContextSelection, and onClose runs when the shell is disposed.
 * After construction, open must be called to size, centre and show the shell.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import t3.eldanex.gui.chatGPT.model.SchemaFieldModel;

/**
 * The context picker: the collections of every open connection ({@link ContextPicker#collectItems}),
 * by connection and narrowed by the text typed above them; Add (or Enter) puts the chosen one in the
 * AI Helper's context. Its Filter Fields tab chooses which fields of the chosen collection go with
 * the questions.
 */
final class ContextPickerPopup implements RefreshHandler {
	/**
	 * Assigned before any listener that uses it is registered.
	 */
	final Selector selector;
	private final Shell shell;
	/**
	 * Its text is read on each filter pass; an empty text matches every name that is not null.
	 */
	private final Text filter;
	/**
	 * The popup only adds to this selection and never removes from it.
	 */
	private final AiContextSelection selection;
	/**
	 * Caches the fields sampled for each collection, so choosing the same collection again reuses
	 * its model and the fields left out.
	 */
	private final PromptData promptData;

	ContextPickerPopup(Shell parent, AiContextSelection selection, PromptData promptData, Runnable onClose) {
		this.selection = selection;
		this.promptData = promptData;
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText("AI Helper Context");
		shell.setLayout(new GridLayout(2, false));
		// Dispose fires whichever way the shell goes (the Close button, Escape or the window's own
		// close), so onClose runs in each case.
		shell.addListener(SWT.Dispose, e -> onClose.run());
		TabFolder tabs = new TabFolder(shell, SWT.NONE);
		tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		Composite collections = page(tabs, "Collections");
		filter = new Text(collections, SWT.BORDER | SWT.SEARCH);
		filter.setMessage("Filter collections");
		filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Built after the filter because its ViewerFilter reads the filter's text, and before the
		// modify listener that refreshes selector.viewer.
		selector = new Selector(collections);
		filter.addModifyListener(e -> {
			// refresh runs the ViewerFilter again with the new text; expandAll then shows the
			// matching collections under each connection.
			selector.viewer.refresh();
			selector.viewer.expandAll();
		});
		filter.addKeyListener(new NonSpaceKeyListener(this));
		selector.viewer.getTree().addKeyListener(new KeyForwardListener(this));
		Composite fields = page(tabs, "Filter Fields");
		// The Filter Fields page goes to the listener, so that page is rebuilt for the collection
		// chosen when the tab is selected.
		tabs.addSelectionListener(new RefreshOnSelectListener(this, fields));
		Button add = new Button(shell, SWT.PUSH);
		add.setText("Add to Context");
		// Does nothing when a connection row is selected, or nothing is.
		add.addListener(SWT.Selection, e -> selector.add());
		Button close = new Button(shell, SWT.PUSH);
		close.setText("Close");
		close.addListener(SWT.Selection, e -> shell.close());
	}

	private static Composite page(TabFolder tabs, String title) {
		Composite page = new Composite(tabs, SWT.NONE);
		page.setLayout(new GridLayout());
		TabItem item = new TabItem(tabs, SWT.NONE);
		item.setText(title);
		item.setControl(page);
		return page;
	}

	void open() {
		// Centres the 420×480 shell on its parent: for a parent at x=100 with width 1000, x = 100
		// + (1000-420)/2 = 390; a parent smaller than the shell gives a negative offset.
		Rectangle owner = shell.getParent().getBounds();
		shell.setSize(420, 480);
		shell.setLocation(owner.x + (owner.width - 420) / 2, owner.y + (owner.height - 480) / 2);
		shell.open();
		filter.setFocus();
	}

	/** The Filter Fields tab: the fields of the collection chosen in the tree. */
	@Override
	public void refreshContent(Composite parent) {
		// Disposes the previous label and field list, so each call builds the page afresh instead
		// of stacking controls.
		for (Control child : parent.getChildren())
			child.dispose();
		ContextSelection chosen = selector.getSelected();
		// modelOf reads sample documents from the database the first time for each collection; its
		// null for a closed connection is handled the same way as no choice.
		SchemaFieldModel model = chosen == null ? null : promptData.modelOf(chosen);
		Label label = new Label(parent, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if (model == null) {
			label.setText("Choose a collection of an open connection on the Collections tab.");
			return;
		}
		label.setText("The fields of " + chosen.displayName() + " that go with the questions:");
		new FieldFilterComposite(parent, model).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	@Override
	public void refreshLayout(Composite parent) {
		// Lays out the whole subtree, so the controls refreshContent has just created get their
		// sizes.
		parent.layout(true, true);
	}

	/** The tree of collections by connection, and what the keys typed in it or in the filter do. */
	final class Selector {
		final TreeViewer viewer;

		Selector(Composite parent) {
			// SINGLE makes the first selected element the only one, which getSelected relies on.
			viewer = new TreeViewer(parent, SWT.BORDER | SWT.SINGLE);
			viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			viewer.setContentProvider(new ContextTreeContentProvider());
			viewer.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					// Roots are ContextNode rows labelled with a connection name; leaves are
					// ContextSelection rows.
					return element instanceof ContextNode ? ((ContextNode) element).getLabel() : ((ContextSelection) element).displayName();
				}
			});
			viewer.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parentElement, Object element) {
					// A connection stays visible while at least one of its collections passes.
					if (element instanceof ContextNode)
						return ((ContextNode) element).getChildren().stream().anyMatch(c -> select(v, element, c));
					// Example: typing "ord" keeps "shop.orders" under any connection, and keeps
					// every collection of a connection named "Orders".
					return StringUtils.containsIgnoreCase(((ContextSelection) element).displayName(), filter.getText())
							|| StringUtils.containsIgnoreCase(((ContextSelection) element).connectionName(), filter.getText());
				}
			});
			// Keeps connections in the order their first collection comes from collectItems, which
			// is read once, so a connection opened later needs a new picker.
			Map<String, List<ContextSelection>> byConnection = new LinkedHashMap<>();
			// Grouped by connection name, so two connections with the same name share one node.
			for (Object item : ContextPicker.collectItems())
				byConnection.computeIfAbsent(((ContextSelection) item).connectionName(), name -> new ArrayList<>()).add((ContextSelection) item);
			List<ContextNode> roots = new ArrayList<>();
			byConnection.forEach((name, items) -> roots.add(new ContextNode(name, items)));
			viewer.setInput(roots);
			viewer.expandAll();
		}

		/** The collection chosen in the tree; null when none is. */
		ContextSelection getSelected() {
			// Null when nothing is selected.
			Object chosen = viewer.getStructuredSelection().getFirstElement();
			return chosen instanceof ContextSelection ? (ContextSelection) chosen : null;
		}

		void add() {
			if (getSelected() != null)
				selection.addSelection(getSelected());
		}

		/** Enter or space adds the chosen collection, Escape closes the picker, Down goes from the filter into the tree. */
		Consumer<KeyEvent> getKeyHandler() {
			// Enter and space are checked first, so Escape and Down apply only to other keys; Down
			// moves focus only when it is typed in the filter box.
			return e -> {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.character == ' ')
					add();
				else if (e.keyCode == SWT.ESC && !shell.isDisposed())
					shell.close();
				else if (e.keyCode == SWT.ARROW_DOWN && e.widget == filter)
					viewer.getTree().setFocus();
			};
		}
	}
}
